package com.nineoldandroids.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Stand-in for NineOldAndroids' Animator under its obfuscated name (not served here): wraps the
 * served com.nineoldandroids.animation animator. a() = start, a(c) = addListener.
 */
public abstract class a {

    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    public void a() {
        animator.start();
    }

    public void a(final c listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a.this);
            }
        });
    }
}
