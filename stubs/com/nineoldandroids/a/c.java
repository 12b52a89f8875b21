package com.nineoldandroids.a;

/**
 * Stand-in for NineOldAndroids' AnimatorListenerAdapter under its obfuscated name (not served
 * here): a(a) = onAnimationEnd, called by {@link a#a(c)} when the animator ends.
 */
public abstract class c {

    public void a(a animator) {
    }
}
