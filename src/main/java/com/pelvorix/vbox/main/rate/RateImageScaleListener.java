/*
 * Forwards each frame of an android.animation.ValueAnimator to StarShowListener.scaleStar,
 * together with the ImageView captured by the static create factory, which is the only way to
 * build an instance.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class RateImageScaleListener implements ValueAnimator.AnimatorUpdateListener
{

    private final ImageView view;

    private RateImageScaleListener(ImageView imageview)
    {
        view = imageview;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView imageview)
    {
        return new RateImageScaleListener(imageview);
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        StarShowListener.scaleStar(view, valueanimator);
    }
}
