package com.pelvorix.vbox.main.util;

import android.view.animation.Animation;

/**
 * An animation listener for callers that only want the end.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
