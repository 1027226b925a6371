/*
 * Compound view that inflates its record button layout into itself and runs an endless ripple on
 * the iv_wave_2 image. Every constructor calls init, so the ripple is started as soon as the view
 * is created.
 */
package com.elnerel.poetry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnerel.poetry.R;

public class RecordView extends FrameLayout {
    private ImageView waveView;

    public RecordView(Context context) {
        super(context);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public void init(Context context) {
        inflate(context, R.layout.view_record_btn, this);
        waveView = findViewById(R.id.iv_wave_2);
        startWaveAnimation();
    }

    /**
     * Calling this again replaces the running ripple with a fresh one through startAnimation.
     */
    public void startWaveAnimation(){
        animateRipple(waveView);
    }

    // 循环放大并淡出的波纹动画
    private void animateRipple(View view) {

        // Passing true makes the scale and alpha animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        // Grows from 100% to 140% around the view's center, since both pivots are half of its own
        // size.
        ScaleAnimation scale = new ScaleAnimation(
                1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alpha = new AlphaAnimation(0.6f, 0.2f);

        scale.setDuration(1000);
        // Repeat counts sit on the two child animations, not on the set; the set's 1000 ms
        // duration is pushed down to both, so each cycle grows the image while fading it from 0.6
        // to 0.2 alpha.
        scale.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatCount(Animation.INFINITE);

        set.setDuration(1000);
        set.addAnimation(scale);
        set.addAnimation(alpha);

        view.startAnimation(set);

    }

}
