/*
 * A circular progress bar that animates its own size: every constructor calls scaleIn, so each new
 * instance grows to full scale, and scaleOut shrinks it away.
 */
package com.elnerel.poetry.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class MyLoadingView extends CircleProgressBar {
    public MyLoadingView(Context context) {
        super(context);
        scaleIn();
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleIn();
    }

    public MyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleIn();
    }

    public void scaleIn() {// 放大
        // Target scale 1 is full size; with the 200 ms delay and 200 ms duration, growth ends
        // about 400 ms after the call.
        this.animate().setStartDelay(200).scaleX(1).scaleY(1).setDuration(200);
    }

    public void scaleOut() {// 缩小
        // Scale 0 makes the view invisible while it keeps its layout space.
        this.animate().scaleX(0).scaleY(0).setDuration(300);

    }
}
