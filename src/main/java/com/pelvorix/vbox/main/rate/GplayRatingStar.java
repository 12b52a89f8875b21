/*
 * A row of five star views that fade in together. The constructor inflates the star layout into
 * this view, and onFinishInflate collects the five stars by id. startAnimation needs those
 * references: it builds an alpha 0 to 1 value for each star, then on the UI thread makes every
 * star visible and runs its fade with DURATION_STAR_ANIMATION.
 */
package com.pelvorix.vbox.main.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class GplayRatingStar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int DURATION_STAR_ANIMATION = 800;

    private View[] mStar = new View[STAR_COUNT];
    /**
     * Rebuilt on every startAnimation call; entry i belongs to mStar[i].
     */
    private ObjectAnimator[] mAlphaStar = new ObjectAnimator[STAR_COUNT];

    public GplayRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.gpguide_ratestar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStar[0] = findViewById(R.id.star_1);
        mStar[1] = findViewById(R.id.star_2);
        mStar[2] = findViewById(R.id.star_3);
        mStar[3] = findViewById(R.id.star_4);
        mStar[4] = findViewById(R.id.star_5);
    }

    /**
     * All five fades start in one loop pass, so the stars appear together rather than one by one.
     * Call this only after onFinishInflate, otherwise mStar still holds nulls.
     */
    public void startAnimation() {
        for (int i = 0; i < STAR_COUNT; i++) {
            mAlphaStar[i] = ObjectAnimator.ofFloat(mStar[i], "alpha", new float[]{0f, 1f});
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < STAR_COUNT; i++) {
                    mStar[i].setVisibility(View.VISIBLE);
                    AnimatorSet anim1 = new AnimatorSet();
                    anim1.playTogether(mAlphaStar[i]);
                    anim1.setDuration(DURATION_STAR_ANIMATION);
                    anim1.start();
                }
            }
        };
        TaskExecutor.getInstance().runOnUiThread(r);
    }
}
