package com.nineoldandroids.a;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Stand-in for NineOldAndroids' ObjectAnimator under its obfuscated name (not served here): hands
 * on to the served ObjectAnimator. a(Object, String, float...) = ofFloat,
 * a(Object, String, f, Object...) = ofObject, a_(long) = setDuration.
 */
public final class l extends q {

    private l(ObjectAnimator animator) {
        super(animator);
    }

    public static l a(Object target, String property, float... values) {
        return new l(ObjectAnimator.ofFloat(target, property, values));
    }

    public static l a(Object target, String property, f evaluator, Object... values) {
        return new l(ObjectAnimator.ofObject(target, property, evaluator, values));
    }

    public l a_(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
