/*
 * Forwards each frame of an android.animation.ValueAnimator to RateDialogFragment.scaleRipple,
 * together with the ImageView captured by the static create factory, which is the only way to
 * build an instance.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class RateImageUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    private final ImageView view;

    private RateImageUpdateListener(ImageView imageview)
    {
        view = imageview;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView imageview)
    {
        return new RateImageUpdateListener(imageview);
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        RateDialogFragment.scaleRipple(view, valueanimator);
    }
}
