// Stand-in for com.chaychan:BottomBarLayout 1.1.2 BottomBarItem (a TextView tab: android:text, android:drawableTop, selected state).
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain TextView in this stub, unlike the library's BottomBarItem, a LinearLayout holding an
 * icon and a text view.
 */
public class BottomBarItem extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局没写 gravity 时居中
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
    }
}
