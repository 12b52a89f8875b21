/*
 * Shows a popup below an anchor view that invites the user to share the app, and limits how often
 * it appears using counters kept in AppPrefs. shouldShowShareGuide compares local counts and the
 * last show time with cloud-configured limits. showShareGuide updates those counters before
 * displaying the popup and scheduling its dismissal after 5000 ms. All state is static, so one
 * popup, handler and callback are shared by every caller.
 */
package com.pelvorix.vbox.main.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.bellevo.ui.statistics.ReportService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于邀请好友分享 guide 流程
 */

public class ShareGuideHelper {
    private static PopupWindow sharePopup;
    /**
     * new Handler() binds to the looper of the thread that first loads this class, and
     * dismissRunnable runs there.
     */
    private static Handler handler = new Handler();
    /**
     * Timed dismissal: closes the popup if still open and notifies any callback, even when a tap
     * already closed the popup.
     */
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            if (callback != null) {
                callback.onDismiss();
            }
        }
    };
    private static ShareGuideCallback callback;

    public static void showShareGuide(AppCompatActivity activity, View anchor) {
        // The eligibility check may itself reset the time window; the counters below change only
        // when the popup will be shown.
        if (activity == null || activity.isFinishing() || !shouldShowShareGuide()) {
            return;
        }
        // Recording the show raises shareCount toward the cloud cap and sets
        // localHasAlreadyShowPop, which blocks further shows until the window resets.
        AppPrefs.getInstance().putInt("shareCount", AppPrefs.getInstance().getInt("shareCount", 0) + 1);
        AppPrefs.getInstance().putLong("shareShowPopLocalTime", System.currentTimeMillis());
        AppPrefs.getInstance().putInt("localHasAlreadyShowPop", 1);

        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        sharePopup = new PopupWindow(activity);
        View contentView = View.inflate(activity, R.layout.layout_share_guide_popwinow, null);
        sharePopup.setContentView(contentView);
        sharePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.showAsDropDown(anchor, 0, 0);
        if (callback != null) {
            callback.onShow();
        }
        // The callback sees onShow first, then onDismiss when this delay of 5000 ms ends.
        handler.postDelayed(dismissRunnable, 5000);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                //分享到目标内容
                String shareContent = activity.getResources().getString(R.string.share_content)
                        + "https://play.google.com/store/apps/details?id=com.parallelspace.multipleaccounts.appclone"
                        + "&referrer=utm_source%3Dproductshare%26utm_medium%3Dproductshare%26pid%3Dproductshare%26bdct%3Da";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                shareIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_to)));
                // Setting shareCount to 4 exceeds the default cloud cap of 3, so with that cap
                // shouldShowShareGuide returns false from then on.
                AppPrefs.getInstance().putInt("shareCount", 4);
                // This dismiss leaves dismissRunnable pending, so the callback's onDismiss still
                // arrives when the delay ends.
                sharePopup.dismiss();
                try {
                    JSONObject json = new JSONObject();
                    json.put("hasGuide", "yes");
                    ReportService.reportEvent("share_guide", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReportService.reportEvent("share_guide_show");
    }

    public static void dismissShareGuide() {
        // Removing the pending runnable means this path never calls the callback's onDismiss; the
        // popup reference is cleared only if it was showing.
        handler.removeCallbacks(dismissRunnable);
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Example with the defaults (cap 3, 24 hours, 2 launches): shareCount 1 and a last show 30
     * hours ago give a reset and false on this call. Within the window, true needs
     * localHasAlreadyShowPop 0 and a launch count of exactly 2. A stored time of 0 skips the
     * window check.
     */
    public static boolean shouldShowShareGuide() {
        boolean state = false;
        int cloudShareLaunchAppCount = AppPrefs.getInstance().getInt("cloudSharelaunchAppCount", 2);
        int cloudShareTimeInterval = AppPrefs.getInstance().getInt("cloudShareTimeInterval", 24);
        int cloudshowCount = AppPrefs.getInstance().getInt("cloudShareCount", 3);
        int localHasAlreadyShowPop = AppPrefs.getInstance().getInt("localHasAlreadyShowPop", 0);
        EsLog.d("share", "app_start_num = " + cloudShareLaunchAppCount + " time_interval = " + cloudShareTimeInterval + " show_pop_num = " + cloudshowCount);

        int ApplaunchCount = AppPrefs.getInstance().getInt("app_lanuch_count", 0);
        int localshowCount = AppPrefs.getInstance().getInt("shareCount", 0);
        long localShowTime = AppPrefs.getInstance().getLong("shareShowPopLocalTime", 0);
        EsLog.d("share", "ApplaunchCount = " + ApplaunchCount + " localshowCount = " + localshowCount);
        // The hour interval is widened with 60L before multiplying, so 24 becomes 86,400,000 ms
        // without int overflow.
        long nowTime = System.currentTimeMillis();
        if (localshowCount < cloudshowCount) {
            // 在弹窗次数范围内
            if (localShowTime != 0 && nowTime - localShowTime > cloudShareTimeInterval * 60L * 60 * 1000) {
                // 超出上次弹窗分享时间范围
                resetShareGuideState();
            } else {
                //分享间隔时间内未弹窗
                if (localHasAlreadyShowPop == 0) {
                    // 符合二者弹窗条件
                    if (cloudShareLaunchAppCount == ApplaunchCount) {
                        // Equality, not at-least: a launch count above the configured number does
                        // not qualify.
                        state = true;
                    }
                }
            }
        }
        return state;
    }

    /**
     * Starts a new window from now and clears the launch count, the shown flag and the last
     * launched app name; shareCount is kept, so the cap counts shows across windows.
     */
    private static void resetShareGuideState() {
        AppPrefs.getInstance().putLong("shareShowPopLocalTime", System.currentTimeMillis());
        AppPrefs.getInstance().putInt("app_lanuch_count", 0);
        AppPrefs.getInstance().putInt("localHasAlreadyShowPop", 0);
        AppPrefs.getInstance().putString("LastLanuchAppName", "");
    }

    /**
     * Only one callback is held; a later call replaces it, and null stops notifications.
     */
    public static void setCallback(ShareGuideCallback listener) {
        callback = listener;
    }

    interface ShareGuideCallback {
        void onShow();

        void onDismiss();
    }
}
