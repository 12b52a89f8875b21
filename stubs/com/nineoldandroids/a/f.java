package com.nineoldandroids.a;

import com.nineoldandroids.animation.IntEvaluator;

/**
 * Stand-in for NineOldAndroids' IntEvaluator under its obfuscated name (not served here): is the
 * served IntEvaluator.
 */
public class f extends IntEvaluator {
}
