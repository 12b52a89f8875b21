/*
 * Shows a full-screen overlay inflated from show_rate_windows through one lazily created instance
 * whose handler runs on the main looper. show() either starts FixShowRateWindowActivity, when
 * overlay permission is missing on Android M and later, or posts MSG_SHOW. MSG_SHOW adds the view
 * to the WindowManager, registers a home-key receiver and schedules MSG_HIDE four seconds later.
 * hide(), dismiss() and a home-key press also post MSG_HIDE, which removes the view and
 * unregisters the receiver. Meanwhile a chain of animator listeners moves the hand image, pulses
 * the circle tip and slides both tips upward, replaying the chain once per show.
 */
package com.pelvorix.vbox.main.rate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.main.GuideConstants;
import com.pelvorix.vbox.main.R;
import com.bellevo.ui.sysutil.SystemUtils;
import com.pelvorix.vbox.main.util.DensityUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class RateWindowManager{
    /**
     * Auto-hide delay, counted from when MSG_SHOW is handled; the animation chain traced at
     * animateHand finishes at about 3600 ms, just inside it.
     */
    private static final long DISMISS_DELAY_MS = 4000L;
    private static final int FADE_DURATION = 600;
    private static final int MOVE_DURATION = 500;
    private static final int HAND_DURATION = 500;
    private static final int FADE_OUT_DURATION = 600;
    /**
     * Created lazily by getInstance; every caller shares its views, flags and handler.
     */
    private static RateWindowManager instance;

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;

    private View rateView;
    private TextView tipText;
    private ImageView handImage;
    private ImageView circleTipImage;
    private ImageView triTipImage;
    private LinearLayout bottomCard;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater layoutInflater;

    /**
     * isShowing tracks whether this handler attached rateView, hidden only gates hide(), and
     * animationPlayed limits the hand sequence to one replay per show.
     */
    private boolean isShowing = false;
    private boolean hidden = true;
    private boolean animationPlayed = false;
	   /**
	    * Hides the overlay only when the action is CLOSE_SYSTEM_DIALOGS and the "reason" extra
	    * equals "homekey"; MSG_SHOW registers it and MSG_HIDE unregisters it.
	    */
	   private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver()
	    {
	        public void onReceive(Context context, Intent intent)
	        {
	            if ( intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")
	            		&&TextUtils.equals(intent.getStringExtra(REASON_KEY), REASON_HOME))
	            {
	            	RateWindowManager.this.hide();
	            }
	        }
	    };
	    private final String REASON_KEY = "reason";
	    private final String REASON_HOME = "homekey";
	    IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");

    /**
     * Uses the application context, so the overlay is not tied to any Activity; the handler field
     * already exists here because field initializers run before this body.
     */
    private RateWindowManager(){
        context = ESApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取windowmanager.layoutparams，并设置初始化属性
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = GuideConstants.OVERLAY_WINDOW_TYPE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Neither focus nor touches go to this window, so input reaches whatever lies beneath and
        // the overlay is display only.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still build a single
     * instance.
     */
    public static RateWindowManager getInstance(){
        synchronized (RateWindowManager.class) {
            if (instance == null) {
                instance = new RateWindowManager();
            }
        }
        return instance;
    }

    /**
     * Without overlay permission on Android M and later, nothing is added here; instead
     * FixShowRateWindowActivity starts 1 ms later. Otherwise MSG_SHOW is handled 400 ms later on
     * the main thread.
     */
    public void show(){
    	if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    			&& !Settings.canDrawOverlays(context)){
    		handler.postDelayed(new Runnable() {
    			public void run() {
    				Intent intent = new Intent(context, FixShowRateWindowActivity.class);
    				// Below Lollipop the intent gets FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, and from
    				// Lollipop on FLAG_ACTIVITY_NEW_DOCUMENT.
    				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
    					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    				}else{
    					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    				}
    				
    				// Starting an activity from the application context needs NEW_TASK.
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			}
    		}, 1);
    		
    	} else {
    		handler.sendEmptyMessageDelayed(MSG_SHOW, 400);
    	}
    	

    }

    /**
     * Does nothing unless a MSG_SHOW has run since the last hide(), so repeated home-key
     * broadcasts queue only one MSG_HIDE.
     */
    public void hide(){
        if (!hidden) {
            handler.sendEmptyMessage(MSG_HIDE);
            setHidden(true);
        }
    }

    /**
     * Sends MSG_HIDE whatever hidden holds and leaves the flag as it is; when nothing is attached,
     * the handler only clears animations.
     */
    public void dismiss() {
        handler.sendEmptyMessage(MSG_HIDE);
    }

    private void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Bound to the application's main looper, so every view operation below runs on the UI thread,
     * whichever thread calls show, hide or dismiss.
     */
    private Handler handler = new Handler(ESApplication.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    // isShowing guards against making and adding a second overlay, and registering
                    // the home-key receiver again, when MSG_SHOW arrives again.
                    if (!isShowing) {
                        context.registerReceiver(homeKeyReceiver, homeFilter);
                        rateView = layoutInflater.inflate(R.layout.show_rate_windows, null);
                        tipText = rateView.findViewById(R.id.rating_dialog_2_go_gp_tip);
                        handImage = rateView.findViewById(R.id.gp_ratehand);
                        circleTipImage = rateView.findViewById(R.id.gp_ratecircletip);
                        triTipImage = rateView.findViewById(R.id.gp_ratetritip);
                        bottomCard = rateView.findViewById(R.id.rate_bottom_card);
                        tipText.getPaint().setFakeBoldText(true);

                        GplayRatingStar star = rateView.findViewById(R.id.star);
                        isShowing = true;
                        windowManager.addView(rateView, layoutParams);
                        // The star animation starts 300 ms after addView and the hand 400 ms after
                        // (MOVE_DURATION - 100), while the bottom card fades in over 600 ms.
                        star.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                star.startAnimation();
                            }
                        }, 300);

                        fadeInView(bottomCard);
                        // Reset on each new overlay so the hand sequence may replay once for it.
                        animationPlayed = false;

                        handImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateHand(handImage);
                            }
                        }, MOVE_DURATION - 100);
                    }
                    // Also runs when the overlay was already showing, re-arming hide() after an
                    // earlier hide() or home-key press.
                    setHidden(false);
                    // A pending MSG_HIDE keeps its deadline: a second MSG_SHOW 1 s after the first
                    // does not extend the 4000 ms auto-hide.
                    if(!handler.hasMessages(MSG_HIDE)) {
                        handler.sendEmptyMessageDelayed(MSG_HIDE, DISMISS_DELAY_MS);
                    }
                    break;
                case MSG_HIDE:
                    // The removal and unregistering happen only for a view this handler attached,
                    // so a second MSG_HIDE skips them.
                    if (rateView != null && isShowing) {
                        isShowing = false;
                        if (rateView.getParent() != null) {
                            // Exceptions from removeView are swallowed so the view reference is
                            // still dropped and the receiver still unregistered.
                            try{
                                windowManager.removeView(rateView);
                            } catch (Exception e) {

                            }

                        }

                        rateView = null;
                        // Registered with the overlay, so a second hide does not unregister it again.
                        ESApplication.getInstance().unregisterReceiver(homeKeyReceiver);
                    }

                    // The image fields outlive rateView, so these calls act on the last inflated
                    // views even when nothing is attached.
                    if(handImage != null){
                        handImage.clearAnimation();
                    }
                    if(circleTipImage !=null){
                        circleTipImage.clearAnimation();
                    }
                    if(triTipImage != null){
                        triTipImage.clearAnimation();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Fades the view from alpha 0 to 1 over FADE_DURATION (600 ms); the end listener does nothing.
     */
    private void fadeInView(View view) {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeInAnim);
        animatorSet.setDuration(FADE_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * First link of the chain: over 500 ms the hand shifts 3 px down and tilts 10 degrees around X
     * and -10 around Y, then the end listener reveals both tips and runs animateCircleTip.
     * Starting at 400 ms, the hand runs until 900 ms, the circle until 1400 ms and the slide until
     * 2000 ms; the single replay ends near 3600 ms.
     */
    private void animateHand(View handView) {
        handView.setVisibility(View.VISIBLE);
        final View hand = handView;
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(handView, "translationY", 0.0f, 3.0f);
        ObjectAnimator rotateXAnim = ObjectAnimator.ofFloat(handView, "rotationX", 0.0f, 10.0f);
        ObjectAnimator rotateYAnim = ObjectAnimator.ofFloat(handView, "rotationY", 0.0f, -10.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnim, rotateXAnim, rotateYAnim);
        animatorSet.setDuration(HAND_DURATION);

        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                circleTipImage.setVisibility(View.VISIBLE);
                triTipImage.setVisibility(View.VISIBLE);
                hand.clearAnimation();
                animateCircleTip(circleTipImage);

            }
        });

        animatorSet.start();
    }

    /**
     * Over 500 ms the tip fades from 1 to 0 while growing to 1.5 times its size; when that ends,
     * slideOutTips moves the hand and the triangle tip.
     */
    @SuppressLint("NewApi")
    private void animateCircleTip(View tipView) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipView, "alpha", 1.0f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipView, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipView, "scaleY", 1.0f, 1.5f);

        if (SystemUtils.isSdkAtLeast11()) {
            // The pivot is a quarter of the width and height (>> 2), so an 80 x 60 px tip scales
            // around (20, 15); when isSdkAtLeast11() is false, the default pivot stays.
            tipView.setPivotX(tipView.getWidth() >> 2);
            tipView.setPivotY(tipView.getHeight() >> 2);
        }
        final View tip = tipView;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(MOVE_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tip.clearAnimation();
                slideOutTips(handImage, triTipImage);
            }
        });

        animatorSet.start();
    }

    /**
     * The distance is the display height minus dpToPx(200): if that returns 600 on a 1920 px tall
     * display, cardPopupHeight is 1320, so the hand rises to -1320 over 600 ms and the triangle
     * tip to -660 over 300 ms, both fading out.
     */
    private void slideOutTips(View handView, View valueTipImage) {
        int cardMarginBottom = DensityUtil.dpToPx(200);
        int cardPopupHeight = windowManager.getDefaultDisplay().getHeight() - cardMarginBottom;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(handView, "alpha", 1.0f, 0.0f);
        ValueAnimator transAnim = ObjectAnimator.ofObject(handView, "translationY", new IntEvaluator(), 0, -cardPopupHeight);
        ObjectAnimator alphaAnimTip = ObjectAnimator.ofFloat(valueTipImage, "alpha", 1.0f, 0f);
        ValueAnimator transAnimTip = ObjectAnimator.ofObject(valueTipImage, "translationY", new IntEvaluator(), 0, -cardPopupHeight / 2);

        alphaAnimTip.setDuration(FADE_DURATION/2);
        transAnimTip.setDuration(FADE_DURATION/2);
        alphaAnim.setDuration(FADE_DURATION);
        transAnim.setDuration(FADE_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, transAnim, alphaAnimTip, transAnimTip);

        final View tip = handView;
        final View card = valueTipImage;
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animation){
                if (SystemUtils.isSdkAtLeast11()) {
                	tip.clearAnimation();
                	card.clearAnimation();
                    // Restarts at most once per show: the first slide-out restores the hand's
                    // alpha and reruns animateHand, whose translation starts again from 0, while
                    // the second leaves the hand faded out; this only happens when
                    // isSdkAtLeast11() holds.
                    if (!animationPlayed) {
                        tip.setAlpha(1.f);
                        animateHand(handImage);
                        animationPlayed = true;
                    }
                }
            }
        });
    }
}
