package com.nineoldandroids.a;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Stand-in for NineOldAndroids' ValueAnimator under its obfuscated name (not served here): hands
 * on to the served ValueAnimator. d(long) = setDuration.
 */
public class q extends a {

    q(ValueAnimator animator) {
        super(animator);
    }

    public q d(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
