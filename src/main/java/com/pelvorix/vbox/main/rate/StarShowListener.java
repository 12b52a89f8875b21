/*
 * Second stage of a star's intro: after the star's show animation ends, scales it 1 to 1.3 to 1
 * over 200 ms, then hands off to StarBounceListener. dialog, view and index are kept so that
 * listener can reach the dialog's state and tell whether this is the last star.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pelvorix.vbox.main.util.AnimationEndAdapter;

class StarShowListener extends AnimationEndAdapter {
    final RateDialogFragment dialog;
    final ImageView view;
    final int index;

    StarShowListener(RateDialogFragment dialog, ImageView view, int index) {
        this.dialog = dialog;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.3f, 1f);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(RateImageScaleListener.create(view));
        scaleAnimator.addListener(new StarBounceListener(StarShowListener.this));
        scaleAnimator.start();
    }

    static void scaleStar(ImageView view, ValueAnimator animator) {
        float scale = (Float) animator.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
