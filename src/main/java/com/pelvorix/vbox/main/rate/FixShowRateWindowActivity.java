/*
 * Shows a full-screen rating hint in which the star row and a bottom card fade in while a hand
 * image runs a chain of steps, each started from the previous step's callback. The chain goes
 * wobbleHand, then pulseView on the circle tip, then dismissCards, whose callback restarts the
 * wobble one more time, guarded by handAnimStarted. The activity closes itself after
 * DISMISS_DELAY_MS or on any tap on the background. onDestroy cancels that pending close and
 * clears the animations on the hand and tip views.
 */
package com.pelvorix.vbox.main.rate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.bellevo.ui.sysutil.SystemUtils;
import com.pelvorix.vbox.main.util.DensityUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class FixShowRateWindowActivity extends Activity {

    /**
     * Time after onCreate at which finishRunnable closes the activity, unless a background tap
     * closes it first.
     */
    private static final long DISMISS_DELAY_MS = 4000L;

    private static final int ALPHA_DURATION_MS = 600;

    private static final int WOBBLE_DURATION_MS = 500;

    private static final int PULSE_DURATION_MS = 500;

    private static final int TITLE_DURATION_MS = 600;

    private TextView tipText;

    private ImageView handImage;

    private ImageView circleTipImage;

    private ImageView triTipImage;

    private LinearLayout bottomCard;

    /**
     * Limits the hand chain to two passes. It is false on create and set true when the first
     * dismissCards callback restarts the wobble, so the next dismissal ends the chain.
     */
    private boolean handAnimStarted = false;

    private GplayRatingStar ratingStar;

    /**
     * Created during construction on the main thread and used only for finishRunnable, so
     * onDestroy can remove exactly that callback.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_rate_windows);
        tipText = findViewById(R.id.rating_dialog_2_go_gp_tip);
        handImage = findViewById(R.id.gp_ratehand);
        circleTipImage = findViewById(R.id.gp_ratecircletip);
        triTipImage = findViewById(R.id.gp_ratetritip);
        bottomCard = findViewById(R.id.rate_bottom_card);
        tipText.getPaint().setFakeBoldText(true);
        ratingStar = findViewById(R.id.star);
        // Tapping anywhere on the background closes the activity early; the still-pending
        // finishRunnable is then removed in onDestroy.
        findViewById(R.id.background_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The stars start 300 ms after create and the hand 400 ms after, so the star row begins
        // just before the hand chain.
        ratingStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ratingStar.startAnimation();
            }
        }, 300L);
        fadeInCard(bottomCard);
        // Reset so the first dismissCards callback will restart the wobble once.
        handAnimStarted = false;
        handImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                wobbleHand(handImage);
            }
        }, 400L);
        handler.postDelayed(finishRunnable, DISMISS_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the delayed finish from running on an already destroyed
        // activity, for example after a background tap closed it early.
        handler.removeCallbacks(finishRunnable);
        if (handImage != null) {
            handImage.clearAnimation();

        }
        if (circleTipImage != null) {
            circleTipImage.clearAnimation();
        }
        if (triTipImage != null) {
            triTipImage.clearAnimation();
        }
    }

    /**
     * Fades the card from alpha 0 to 1 with ALPHA_DURATION_MS; the callback passed in has an empty
     * body, so nothing chains after this fade.
     */
    private void fadeInCard(View card) {
        ObjectAnimator cardAlpha = ObjectAnimator.ofFloat(card, "alpha", new float[]{0F, 1F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{cardAlpha});
        animatorSet.setDuration(ALPHA_DURATION_MS);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Makes the hand visible, then sets up translationY 0 to 3 px, rotationX 0 to 10 and rotationY
     * 0 to -10 with WOBBLE_DURATION_MS. Its callback reveals both tip images and starts pulseView
     * on the circle tip. triTipImage only becomes visible here and is later faded by dismissCards.
     */
    private void wobbleHand(final View hand) {
        hand.setVisibility(View.VISIBLE);
        ObjectAnimator translate = ObjectAnimator.ofFloat(hand, "translationY", new float[]{0F, 3F});
        ObjectAnimator x = ObjectAnimator.ofFloat(hand, "rotationX", new float[]{0F, 10F});
        ObjectAnimator y = ObjectAnimator.ofFloat(hand, "rotationY", new float[]{0F, -10F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translate, x, y);
        animatorSet.setDuration(WOBBLE_DURATION_MS);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                circleTipImage.setVisibility(View.VISIBLE);
                triTipImage.setVisibility(View.VISIBLE);
                hand.clearAnimation();
                pulseView(circleTipImage);
            }
        });
        animatorSet.start();
    }

    /**
     * Sets up alpha 1 to 0 and scale 1 to 1.5 with PULSE_DURATION_MS. Its callback passes the hand
     * and the triangle tip on to dismissCards.
     */
    @SuppressLint("NewApi")
    private void pulseView(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{1F, 0F});
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1F, 1.5F});
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1F, 1.5F});
        // setPivotX and setPivotY exist only from API 11, which explains the guard and the NewApi
        // suppression. The pivot sits at a quarter of the size, so an 80 by 80 px view scales
        // around (20, 20).
        if (SystemUtils.isSdkAtLeast11()) {
            view.setPivotX(view.getWidth() >> 2);
            view.setPivotY(view.getHeight() >> 2);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, x, y);
        animatorSet.setDuration(PULSE_DURATION_MS);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.clearAnimation();
                dismissCards(handImage, triTipImage);
            }
        });
        animatorSet.start();
    }

    /**
     * Lifts both views while fading them from alpha 1 to 0. The lift is the screen height minus
     * 200 dp. For example, on a 1920 px screen where dpToPx(200) gives 600, the hand goes to -1320
     * px and the title card to half that, -660 px.
     */
    private void dismissCards(final View handCard, final View titleCard) {
        int title2CoverTranslateY = DensityUtil.dpToPx(200);
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int translationY = mScreenHeight - title2CoverTranslateY;
        ObjectAnimator handAlpha = ObjectAnimator.ofFloat(handCard, "alpha", new float[]{1F, 0F});
        ValueAnimator handTranslate = ObjectAnimator.ofObject(handCard, "translationY", new IntEvaluator(),
                new Object[]{Integer.valueOf(0), Integer.valueOf(-translationY)});
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(titleCard, "alpha", new float[]{1F, 0F});
        ValueAnimator titleTranslate = ObjectAnimator.ofObject(titleCard, "translationY", new IntEvaluator(),
                new Object[]{Integer.valueOf(0), Integer.valueOf(-translationY / 2)});
        // The title pair receives TITLE_DURATION_MS / 2, which is 300, and the hand pair receives
        // the full 600.
        titleAlpha.setDuration(TITLE_DURATION_MS / 2);
        titleTranslate.setDuration(TITLE_DURATION_MS / 2);
        handAlpha.setDuration(TITLE_DURATION_MS);
        handTranslate.setDuration(TITLE_DURATION_MS);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handAlpha, handTranslate, titleAlpha, titleTranslate);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animator) {
                // The restart happens only on API 11 and up, because setAlpha needs it. The hand's
                // alpha is put back to 1 because this step faded it to 0. Below API 11 the chain
                // ends after its first pass.
                if (SystemUtils.isSdkAtLeast11()) {
                    handCard.clearAnimation();
                    titleCard.clearAnimation();
                    if (!handAnimStarted) {
                        handCard.setAlpha(1F);
                        wobbleHand(handImage);
                        handAnimStarted = true;
                    }
                }
            }
        });
    }

    /**
     * Posted in onCreate with DISMISS_DELAY_MS and removed again in onDestroy.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
}
