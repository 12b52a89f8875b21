package com.nineoldandroids.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Stand-in for NineOldAndroids' AnimatorSet under its obfuscated name (not served here): hands on
 * to the served AnimatorSet. a(a...) = playTogether, c(long) = setDuration.
 */
public final class d extends a {

    public d() {
        super(new AnimatorSet());
    }

    public void a(a... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        ((AnimatorSet) animator).playTogether(animators);
    }

    public d c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
