/*
 * Forwards each frame of an android.animation.ValueAnimator to RateDialogFragment.fadeRipple,
 * together with the ImageView captured by the static create factory, which is the only way to
 * build an instance.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class RateImageAlphaListener implements ValueAnimator.AnimatorUpdateListener
{

    private final ImageView view;

    private RateImageAlphaListener(ImageView imageview)
    {
        view = imageview;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView imageview)
    {
        return new RateImageAlphaListener(imageview);
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        RateDialogFragment.fadeRipple(view, valueanimator);
    }
}
