/*
 * A dialog that asks for a star rating and routes the user by score. showIfAllowed gates the
 * display on canShowRate, which reads cloud limits and local counters from AppPrefs and also
 * updates the interval state; showDialog skips that gate. After the first layout, startHandPath
 * leads into a hand tap that lights the stars one by one and spreads two ripples. When the last
 * star's bounce ends, StarBounceListener makes the stars pickable. onSubmitClicked sends ratings
 * above 3 to the Play Store page and lower ones to feedback.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.PackageUtils;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.main.util.DensityUtil;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.List;

public class RateDialogFragment extends DialogFragment {
    public static final String TAG = "RateDialogFragment";
    /**
     * The chosen score from 1 to 5, equal to the clicked star's index plus one. It stays 0 until
     * the last intro bounce sets it to 5.
     */
    int rating;
    /**
     * Kept in left-to-right order, because StarBounceListener derives the rating from a star's
     * position in this list.
     */
    List<ImageView> starViews;
    Button submitButton;

    private ImageView rippleFirst;

    private ImageView rippleSecond;

    private ImageView handView;

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms.
     */
    public static final int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * canShowRate is checked last, so a null or finishing activity leaves the stored interval
     * state untouched. When canShowRate returns true, it has already marked this interval as
     * shown. executePendingTransactions runs the add right away. isFromUser reaches canShowRate as
     * isOnLaunch.
     */
    public static void showIfAllowed(AppCompatActivity activity, boolean isFromUser) {
        if (activity != null && !activity.isFinishing() && canShowRate(isFromUser)) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(new RateDialogFragment(), null);
            ft.commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Performs the same add as showIfAllowed, but without the canShowRate check or its preference
     * writes.
     */
    public static void showDialog(AppCompatActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(new RateDialogFragment(), null);
            ft.commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog gets its content, which DialogFragment sets
        // from the view returned here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Every show goes through the shared RateShowListener, which increments rateCount.
        getDialog().setOnShowListener(RateShowListener.getInstance());
        // Taps outside the dialog do not close it; the close button does.
        getDialog().setCanceledOnTouchOutside(false);
        final View root = inflater.inflate(R.layout.dialog_rate, container);
        root.findViewById(R.id.rate_dialog_close).setOnClickListener(CloseClickListener.create(this));

        submitButton = root.findViewById(R.id.rate_dialog_btn);
        submitButton.setOnClickListener(SubmitClickListener.create(this));

        rippleFirst = root.findViewById(R.id.rate_click_ripple_first);
        rippleSecond = root.findViewById(R.id.rate_click_ripple_second);
        handView = root.findViewById(R.id.rate_hand);

        starViews = new ArrayList<>();
        starViews.add(root.findViewById(R.id.rate_star_1));
        starViews.add(root.findViewById(R.id.rate_star_2));
        starViews.add(root.findViewById(R.id.rate_star_3));
        starViews.add(root.findViewById(R.id.rate_star_4));
        starViews.add(root.findViewById(R.id.rate_star_5));

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.color_transparent);
        final WindowManager.LayoutParams layout = window.getAttributes();
        window.setAttributes(layout);

        // The window positions read in startHandPath only make sense after layout. So this waits
        // for the first global layout, then unregisters itself so the intro runs only once.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startHandPath();
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return root;
    }

    /**
     * Puts the hand at the first ripple's height and builds a quadratic curve from the hand to a
     * point 30 dp right of that ripple. The control point lies half the computed width across and
     * 40 dp higher. The method then starts animateHandTap.
     */
    private void startHandPath() {
        int[] firstLocation = new int[2];
        rippleFirst.getLocationInWindow(firstLocation);
        firstLocation[0] += DensityUtil.dpToPx(30.0F);
        int[] handLocation = new int[2];
        handView.getLocationInWindow(handLocation);
        handLocation[1] = firstLocation[1];
        int width = firstLocation[0] - handLocation[0] + DensityUtil.dpToPx(30.0F);
        Path path = new Path();
        path.moveTo(handLocation[0], handLocation[1]);
        path.quadTo(handLocation[0] + width / 2, handLocation[1] - DensityUtil.dpToPx(40.0F), firstLocation[0], firstLocation[1]);
        PathMeasure measure = new PathMeasure(path, false);
        animateHandTap();
    }

    /**
     * A quick tap moves the hand from 1 dp below to 1 dp above its resting offset in 100 ms,
     * speeding up. When it ends, the stars start lighting, the two ripples start 500 ms apart, and
     * the hand drifts and fades out over 1500 ms.
     */
    private void animateHandTap() {
        float tapY = DensityUtil.dpToPx(1.0F);
        ObjectAnimator translationYUp = ObjectAnimator.ofFloat(handView, View.TRANSLATION_Y, tapY, -1 * tapY);
        translationYUp.setInterpolator(new AccelerateInterpolator());
        translationYUp.setDuration(100);
        translationYUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showStars();
                animateRipple(rippleFirst, 0L);
                animateRipple(rippleSecond, 500L);
                // A one-value ofFloat starts from the property's current value. X ends 30 dp past
                // its current offset, Y ends at a fixed 25 dp offset, and alpha ends at 0.
                ObjectAnimator first = ObjectAnimator.ofFloat(handView, View.TRANSLATION_X,
                        handView.getTranslationX() + DensityUtil.dpToPx(30.0F));
                ObjectAnimator second = ObjectAnimator.ofFloat(handView, View.TRANSLATION_Y, DensityUtil.dpToPx(25.0F));
                ObjectAnimator third = ObjectAnimator.ofFloat(handView, View.ALPHA, 0);
                AnimatorSet set1 = new AnimatorSet();
                set1.setDuration(1500);
                set1.playTogether(first, second, third);
                set1.start();
            }
        });
        translationYUp.start();
    }

    /**
     * Set while the intro runs and after a star click, and cleared by StarBounceListener after
     * each bounce. If it is false at submit, the rating is taken as 5.
     */
    boolean userPicked = false;

    /**
     * Dismisses first, then opens the store page or feedback. For example, with no star clicked
     * the rating becomes 5 and the Play Store opens; with the third star clicked the rating is 3
     * and PackageUtils.showFeedbackDialog runs.
     */
    final void onSubmitClicked() {
        if (!userPicked) {
            rating = 5;
        }
        dismissAllowingStateLoss();
        if (rating > 3) {
            // NEW_TASK starts the store page in its own task. If no app handles the link,
            // ActivityNotFoundException is swallowed and RateWindowManager is never shown.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext()
                    .getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
                // RateWindowManager.show() runs 1000 ms after the store launch, posted to the
                // activity's main looper.
                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RateWindowManager.getInstance().show();
                    }
                }, 1000L);
            } catch (ActivityNotFoundException ignore) {
            }
        } else {
            PackageUtils.showFeedbackDialog(getActivity());
        }
        ReportService.reportEvent("rate_dialog_click", "click");
        TraceHelper.logEvent("rate_dialog_click");
        ActionLogger.log(false, "radc");
        // Stores rateCount as the cloud limit plus one; for example, a limit of 3 gives 4. That
        // keeps rateCount at or above cloudrateCount, so canShowRate returns false from then on
        // while the limit stays the same.
        int rateLimit = AppPrefs.getInstance().getInt("cloudrateCount", 3);
        AppPrefs.getInstance().put("rateCount", rateLimit + 1);
    }

    /**
     * Grows the ripple from 30% to full scale while its alpha goes 0.5, then 1, then 0, both over
     * 1500 ms after startDelay. The view is made visible on the first update, so it keeps its
     * layout visibility during the delay.
     */
    private void animateRipple(final ImageView ripple, long startDelay) {
        ValueAnimator scaleRipple =
                ValueAnimator.ofFloat(0.3f, 1.0f);
        scaleRipple.addUpdateListener(RateImageUpdateListener.create(ripple));
        ValueAnimator alphaRipple =
                ValueAnimator.ofFloat(0.5f, 1.0f, 0f);
        alphaRipple.addUpdateListener(RateImageAlphaListener.create(ripple));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1500);
        set.setStartDelay(startDelay);
        set.playTogether(scaleRipple, alphaRipple);
        set.start();
    }

    static void scaleRipple(ImageView ripple, ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        ripple.setScaleX(scale);
        ripple.setScaleY(scale);
        ripple.setVisibility(View.VISIBLE);
    }

    static void fadeRipple(ImageView ripple, ValueAnimator animation) {
        ripple.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }

    /**
     * Starts every star at once; showStar staggers them through start offsets.
     */
    private void showStars() {
        for (int index = 0; index < starViews.size(); index++) {
            showStar(index);
        }
    }

    /**
     * Preference flag that is true once canShowRate has allowed the dialog in the current
     * interval. It is cleared whenever a new interval starts.
     */
    private static final String IS_ALREADY_SHOW_IN_INTERVAL = "alreadyShowInInterval";

    /**
     * Each star starts 300 ms × index after the first, so the fifth star (index 4) starts at 1200
     * ms, and each runs 300 ms before StarShowListener bounces it. isAdded skips stars when the
     * fragment was dismissed before the tap animation ended.
     */
    private void showStar(final int index) {
        userPicked = true;
        if (isAdded()) {
            final ImageView star = starViews.get(index);
            star.setImageResource(R.drawable.icon_star_light);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rate_star_show);
            animation.setDuration(300);
            animation.setAnimationListener(new StarShowListener(this, star, index));
            animation.setStartOffset(300L * index);
            star.startAnimation(animation);
        }
    }

    /**
     * Decides from the cloud-configured limits and the local counters whether the rate dialog may be shown now.
     */
    public static boolean canShowRate(boolean isOnLaunch) {
        // A default of -1 makes the elapsed time exceed any interval, so the first call that
        // passes the rateCount check starts a new interval.
        long lastTime = AppPrefs.getInstance().getLong("cloudTimeInterval_startTime", -1);
        // The interval is in hours: 24 gives 24 × 60 × 60 × 1000 = 86,400,000 ms. Multiplying by
        // 60L makes the product a long, so large hour values do not overflow an int.
        int timeInterval = AppPrefs.getInstance().getInt("cloudTimeInterval", 24);
        final long curTime = System.currentTimeMillis();
        int launchAppCount = AppPrefs.getInstance().getInt("cloudlaunchAppCount", 1);
        int clouldRateCount = AppPrefs.getInstance().getInt("cloudrateCount", 3);
        int rateCount = AppPrefs.getInstance().getInt("rateCount", 0);
        // rateCount rises with each show in RateShowListener and after each submit. With the
        // default limit of 3, the dialog is refused once it has been shown three times.
        if (rateCount < clouldRateCount) {
            if (curTime - lastTime > timeInterval * 60L * 60 * 1000) {
                // Starts a new interval: now becomes the start time and launchDualAppCount drops
                // to 0. The comparison below then sees 0, so it returns true only when
                // cloudlaunchAppCount is 0; with the default of 1 it returns false.
                resetRateInterval(false);
                AppPrefs.getInstance().put(IS_ALREADY_SHOW_IN_INTERVAL, false);
                int launchDualAppCount = AppPrefs.getInstance().getInt("launchDualAppCount", 0);
                if (launchDualAppCount == launchAppCount) {
                    AppPrefs.getInstance().put(IS_ALREADY_SHOW_IN_INTERVAL, true);
                    EsLog.e("canShowRate", "本地已弹出数<云端数&超过24小时&APP启动次数>=云端数 可以弹出");
                    return true;
                } else {
                    EsLog.e("canShowRate", "超过24小时&APP启动次数!=云端数据 loc:" + launchDualAppCount + "  cloud:" + launchAppCount);
                    return false;
                }
            } else {
                // Allows at most one show per interval. The flag set when this method returns true
                // blocks later calls until the interval runs out.
                boolean alreadyShowInInterval = AppPrefs.getInstance().getBoolean(IS_ALREADY_SHOW_IN_INTERVAL, false);
                if (alreadyShowInInterval) {
                    EsLog.e("canShowRate", "本地已弹出数<云端数&24小时内 已经弹出过，因此不弹出");
                    return false;
                } else {
                    int launchDualAppCount = AppPrefs.getInstance().getInt("launchDualAppCount", 0);
                    // Requires an exact match, so a cloud value of 2 with a local count of 3
                    // refuses the dialog.
                    if (launchDualAppCount == launchAppCount) {
                        AppPrefs.getInstance().put(IS_ALREADY_SHOW_IN_INTERVAL, true);
                        EsLog.e("canShowRate", "本地已弹出数<云端数&24小时内&本地未弹出&APP启动次数=云端数 可以弹出");
                        return true;
                    } else {
                        EsLog.e("canShowRate", "本地已弹出数<云端数&24小时内&本地未弹出&APP启动次数!=云端数 loc:" + launchDualAppCount + "  cloud:" + launchAppCount);
                        return false;
                    }
                }
            }
        } else {
            EsLog.e("canShowRate", "本地已弹出数 > 云端数 loc:" + rateCount + "   cloud:" + clouldRateCount);
            return false;
        }
    }

    /**
     * This class only ever passes false. Passing true would also zero rateCount, which reopens the
     * show limit.
     */
    private static void resetRateInterval(boolean isFromDialog) {
        final long curTime = System.currentTimeMillis();
        AppPrefs.getInstance().put("cloudTimeInterval_startTime", curTime);
        AppPrefs.getInstance().put("launchDualAppCount", 0);
        if (isFromDialog) {
            AppPrefs.getInstance().put("rateCount", 0);
        }
    }
}
