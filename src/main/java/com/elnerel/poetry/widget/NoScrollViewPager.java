/*
 * A ViewPager whose touch swiping is blocked unless setScroll(true) turns it on, by skipping
 * ViewPager's interception and touch handling.
 */
package com.elnerel.poetry.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {


    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }


    /**
     * Defaults to false, so swiping starts disabled.
     */
    private boolean scrollEnabled;// 是否允许左右滑动

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves touches to child views.
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the gesture without passing it to ViewPager, so no page drag
        // occurs.
        return scrollEnabled ? super.onTouchEvent(ev) : true;
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
