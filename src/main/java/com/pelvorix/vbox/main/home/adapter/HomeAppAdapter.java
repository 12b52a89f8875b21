/*
 * Backs the home screen's RecyclerView of app tiles, where the add tile sits at index 0 and new
 * apps go in at index 1. Binding a tile attaches click, long-click and menu listeners that call
 * back into static helpers here and into the AppActionListener. A bind may also schedule the
 * launch guide popup or the add-icon animation. Guide popups, their Once flags and the broadcasts
 * handled by guideReceiver share state with the listener classes through package-private fields.
 * Drag moves reorder the list and save each package's index to SharedPreferences, and release
 * unregisters the receiver and stops pending callbacks.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.DragStateCallback;
import com.pelvorix.vbox.main.home.ItemMoveListener;
import com.pelvorix.vbox.main.home.models.AddAppModel;
import com.pelvorix.vbox.main.home.models.ApkAppModel;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.ApkTestMode;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.FlagUtils;
import com.pelvorix.vbox.main.util.PackageUtils;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAppAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    /**
     * Round at which the add-icon animation stops when the add tile is the only item; with more
     * items animationRunnable stops at round 2.
     */
    private static final int NO_ANIMATION_NUM = 3;
    private LayoutInflater inflater;
    /**
     * Tile models in display order; setAppList replaces this reference with the caller's own list.
     */
    private List<AppModel> appList = new ArrayList<>();
    Activity activity;
    AppActionListener listener;

    /**
     * The guide popup showDownGuide built most recently; launchGuidePopup or topGuidePopup may
     * point at the same instance.
     */
    PopupWindow downGuidePopup;
    private PopupWindow topGuidePopup;
    PopupWindow launchGuidePopup;

    /**
     * Set by the launch-guide broadcast and cleared by the next non-add guide that showDownGuide
     * builds.
     */
    private boolean showLaunchGuide;
    /**
     * Raised by setAppList once the launch pop has shown, or by markPendingGuide; cleared when the
     * add tile is tapped.
     */
    boolean pendingGuide;
    /**
     * Counts add-icon animation plays; bindAppHolder resets it to 1 and each runnable pass that
     * replays the animation adds one.
     */
    private int animationRound = 0;
    
    private AnimationDrawable addIconAnimation;

    private RecyclerView recyclerView;

    /**
     * Created on the constructing thread, so the delayed animation posts run on that thread's
     * looper.
     */
    public Handler handler = new Handler();

    /**
     * Callbacks the host supplies through setListener; tile taps, the shortcut item and a
     * confirmed delete call it with the bind-time position.
     */
    public interface AppActionListener {
        void openApp(int position, AppModel app);

        void addShortcut(int position, AppModel app);

        void deleteApp(int position, AppModel app);

        void launchApp(int position, AppModel app);
    }

    /**
     * Both actions rebuild appList in place with the same items and call notifyDataSetChanged, so
     * every tile rebinds and bindAppHolder may schedule the launch guide again.
     */
    private BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.vbox.addplus.guide.should.show".equals(intent.getAction())) {
                List<AppModel> copy = new ArrayList<AppModel>();
                if (appList != null && appList.size() > 0) {
                    for (AppModel app : appList) {
                        copy.add(app);
                    }
                    appList.clear();
                    appList.addAll(copy);
                }
                notifyDataSetChanged();
            }  else if ("com.vbox.default.app.launch.guide.should.show".equals(intent.getAction())) {
                // showDownGuide reads and clears this flag on the next launch guide it builds.
                showLaunchGuide = true;

                List<AppModel> copy = new ArrayList<AppModel>();
                if (appList != null && appList.size() > 0) {
                    for (AppModel app : appList) {
                        copy.add(app);
                    }
                    appList.clear();
                    appList.addAll(copy);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Replays the add-icon animation every 2000 ms. Trace with one item: bindAppHolder plays once,
     * sets round 1 and posts. The passes at rounds 1 and 2 replay and raise it to 2 and 3, and the
     * pass at round 3 returns without reposting, so the animation plays three times. If the list
     * has grown past one item, the pass at round 2 stops instead.
     */
    Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (appList.size() == 1) {
                if (animationRound == NO_ANIMATION_NUM) {
                    handler.removeCallbacks(animationRunnable);
                    return;
                }
            } else if (appList.size() > 1) {
                if (animationRound == 2) {
                    handler.removeCallbacks(animationRunnable);
                    return;
                }
            }

            if (animationRound <= NO_ANIMATION_NUM) {
                addIconAnimation.stop();
                addIconAnimation.start();
                handler.postDelayed(this, 2000);
                animationRound ++;
            }
        }
    };

    /**
     * Registers guideReceiver for both guide actions; release unregisters it.
     */
    public HomeAppAdapter(Activity activity, RecyclerView view) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.recyclerView = view;

        IntentFilter intentFilter = new IntentFilter("com.vbox.addplus.guide.should.show");
        intentFilter.addAction("com.vbox.default.app.launch.guide.should.show");
        activity.registerReceiver(guideReceiver, intentFilter);

    }

    /**
     * Moves or inserts the model at index 1, just after the add tile. The search starts at 1 so
     * index 0 is never matched, 1024 means not found, and with duplicates the last match wins.
     * Example: for [add, A, B, C] and C again, originIndex is 3, so C is removed and reinserted,
     * giving [add, C, A, B]. An empty list gets the model at index 0.
     */
    public void addApp(AppModel appModel) {
        int originIndex = 1024;
        for (int i = 1; i < appList.size(); i++) {
            if (appList.get(i).getPackageName().equals(appModel.getPackageName())) {
                originIndex = i;
            }
        }

        if (originIndex != 1024) {
            appList.remove(originIndex);
            appList.add(appList.size() == 0 ? 0 : 1, appModel);
        } else {
            appList.add(appList.size() == 0 ? 0 : 1, appModel);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must already be in range, because List.set throws otherwise; only that one row
     * is rebound.
     */
    public void replaceApp(int position, AppModel appModel) {
        appList.set(position, appModel);
        notifyItemChanged(position);
    }

    /**
     * Matches by equals and refreshes only when an item was actually removed.
     */
    public void removeApp(AppModel model) {
        if (appList.remove(model)) {
            notifyDataSetChanged();
        }
    }


    public AppViewHolder createAppHolder(ViewGroup parent, int viewType) {
        AppViewHolder holder = new AppViewHolder(inflater.inflate(R.layout.item_home_app, null));
        return holder;
    }

    /**
     * Fills one row from appList at the given position and attaches its listeners, which capture
     * this position.
     */
    public void bindAppHolder(AppViewHolder holder, final int position) {
        final AppModel appModel = appList.get(position);

        // Guide pointing at the first app after the add button
        if (position == 1 && appList.size() > 1 && !Once.beenDone("show_launch_app_newuser_guide")) {

            // Clears any guide already on screen so the one scheduled next is the only one
            // showing.
            dismissPopups();

            // The popup appears only after a later layout pass finds the RecyclerView measured;
            // passing false stores it in launchGuidePopup.
            scheduleGuide(holder, appModel, false);

            // Once this is set, later setAppList calls raise pendingGuide.
            Once.markDone("launch_app_pop_has_showed");
        }

        holder.icon.setImageDrawable(appModel.getIcon());
        holder.nameText.setText(appModel.getName());
        // The listener holds the bind-time position; it goes stale after an onItemMoved move,
        // which only calls notifyItemMoved.
        View.OnClickListener clickListener = AppClickListener.create(this, appModel, position);
        holder.itemView.setOnClickListener(clickListener);
        holder.iconArea.setOnClickListener(clickListener);

        // A single long-click listener instance serves both the row and its icon area.
        View.OnLongClickListener longClickListener = AppLongClickListener.create(this);
        holder.itemView.setOnLongClickListener(longClickListener);
        holder.iconArea.setOnLongClickListener(longClickListener);

        // The menu listener also keeps this holder, so the popup anchors under this row's menu
        // button.
        holder.menuView.setOnClickListener(AppMenuClickListener.create(this, holder, position, appModel));
        // Add tile: shows the add image, hides the type label, menu button and red point, and
        // colours the name.
        if (appModel instanceof AddAppModel) {

            holder.iconArea.setBackgroundResource(R.drawable.img_addapp);
            holder.labelIcon.setVisibility(View.GONE);
            holder.menuView.setVisibility(View.GONE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_73a1ff));
            holder.redPoint.setVisibility(View.GONE);

        } else if (appModel instanceof ApkAppModel) {
            holder.labelIcon.setImageResource(R.drawable.icon_type_hot);
            holder.iconArea.setBackgroundResource(R.drawable.img_appbg_blue);
            holder.redPoint.setVisibility(View.GONE);
        } else {
            // The hasBit test with 32 also picks the remove-shortcut text in showAppMenu and the
            // clone install style in the delete handlers.
            if (FlagUtils.hasBit(appModel.getFlags(), 32)) {
                holder.labelIcon.setImageResource(R.drawable.icon_type_blue);
                holder.iconArea.setBackgroundResource(R.drawable.img_appbg_blue);
            } else {
                holder.labelIcon.setImageResource(R.drawable.icon_type_green);
                holder.iconArea.setBackgroundResource(R.drawable.img_appbg_green);
            }

            holder.iconArea.setVisibility(View.VISIBLE);
            holder.menuView.setVisibility(View.VISIBLE);
            holder.labelIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_black_alpha_60));

            if (appModel.hasRedPoint()) {
                holder.redPoint.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
        }

        // These are reset on every bind, because holders are reused; only the lone add tile in
        // recommend test mode A switches to the animation below.
        holder.iconArea.setVisibility(View.VISIBLE);
        holder.addIconAnimBg.setVisibility(View.GONE);
        // Runs only when the add tile is the whole list. Each such bind loads a new animation
        // drawable, resets animationRound to 1 and posts animationRunnable again.
        if (appModel instanceof AddAppModel && appList.size() == 1 && ApkTestMode.getRecommendTestMode().equals("A")) {
            AppPrefs.getInstance().put("app_add_icon_show", false);

            holder.iconArea.setVisibility(View.INVISIBLE);
            holder.addIconAnimBg.setVisibility(View.VISIBLE);
            addIconAnimation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.add_icon_animation);
            holder.addIconAnimView.setBackgroundDrawable(addIconAnimation);
            addIconAnimation.stop();
            addIconAnimation.start();
            animationRound = 1;
            handler.postDelayed(animationRunnable, 2000);
        }

    }

    /**
     * Static entry point for AppMenuClickListener, so that showAppMenu can stay private.
     */
    static void onMenuClick(HomeAppAdapter adapter, AppViewHolder holder, int position, AppModel appModel, View view) {
        adapter.showAppMenu(holder, position, appModel);
    }

    /**
     * Builds a new popup each time the menu is tapped and anchors it below the row's menu button.
     * Add tiles get no menu.
     */
    private void showAppMenu(final AppViewHolder holder, final int position, final AppModel appModel) {
        if (appModel instanceof AddAppModel) {
            return;
        }

        PopupWindow popup = new PopupWindow(activity);

        View contentView = View.inflate(activity, R.layout
                .popupwindow_app, null);
        popup.setContentView(contentView);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(25);
        }

        TextView shortcutText = contentView.findViewById(R.id.item_shortcut);
        TextView deleteText = contentView.findViewById(R.id.item_delete);
        TextView phoneActionText = contentView.findViewById(R.id.item_phone_action);
        TextView longclickGuideText = contentView.findViewById(R.id.item_longclick_guide);

        phoneActionText.setVisibility(View.GONE);

        // The long-click hint shows on the first two menu openings, as the count goes from 0 to 1
        // and then 1 to 2. A long press sets the count to 2 at once, which hides the hint from
        // then on.
        int times = AppPrefs.getInstance().getInt("longclick_guide_show_times", 0);
        if (times < 2) {
            longclickGuideText.setVisibility(View.VISIBLE);
            AppPrefs.getInstance().put("longclick_guide_show_times", times+1);
        } else {
            longclickGuideText.setVisibility(View.GONE);
        }

        PackageUtils.isPackageInstalled(activity, appModel.getPackageName());
        int flags = appModel.getFlags();

        // A shortcut entry gets the remove-shortcut label. An ApkAppModel gets plain delete and no
        // shortcut item, and any other model gets remove-from-parallel.
        if (FlagUtils.hasBit(flags, 32)) {
            deleteText.setText(R.string.remove_shortcut);
        } else {
            if (appModel instanceof ApkAppModel) {
                deleteText.setText(R.string.delete);
                shortcutText.setVisibility(View.GONE);
            } else {
                deleteText.setText(R.string.remove_from_parallel);
            }
        }
        // onShortcutClick and onDeleteClick both take this popup and dismiss it before they act.
        shortcutText.setOnClickListener(PopupItemClickListener.create(this, popup, position, appModel));
        deleteText.setOnClickListener(PopupActionClickListener.create(this, popup, appModel, position, flags));

        popup.showAsDropDown(holder.menuView);
    }

    /**
     * Dismisses the menu, asks the listener to add a shortcut and reports the event with the
     * package name. The listener must be set.
     */
    static void onShortcutClick(HomeAppAdapter adapter, PopupWindow popup, int position, AppModel appModel, View view) {
        popup.dismiss();
        adapter.listener.addShortcut(position, appModel);
        try {
            JSONObject params = new JSONObject();
            params.put("package_name", appModel.getPackageName());
            ReportService.reportEvent("shortcut_add", params);
            TraceHelper.logEvent("shortcut_add");
            ActionLogger.log(false, "shca");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the menu and opens the confirm dialog, with the recommend wording for an
     * ApkAppModel. The deletion itself runs only later, from the dialog's delete button through
     * the ModelRunnable. The double-alert event is reported now, tagged clone or ghost by the same
     * flag test.
     */
    static void onDeleteClick(HomeAppAdapter adapter, PopupWindow popup, AppModel appModel, int position, int flags,
            View view) {
        popup.dismiss();
        String message = adapter.activity.getString(R.string.uninstall_confirm_msg);
        adapter.showDeleteConfirm(appModel instanceof ApkAppModel
                ? adapter.activity.getString(R.string.uninstall_confirm_msg_recommend) : message,
                ModelRunnable.create(adapter, position, appModel, flags));
        try {
            String installStyle = FlagUtils.hasBit(flags, 32) ? "clone" : "ghost";
            JSONObject params = new JSONObject();
            params.put("installstyle", installStyle);
            ReportService.reportEvent("uninstall_double_alert", params);
            TraceHelper.logEvent("uninstall_double_alert");
            ActionLogger.log(false, "unta");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the user confirms. The listener does the deletion and this method leaves appList
     * unchanged, then reports either a shortcut delete or a parallel uninstall depending on the
     * flag.
     */
    static void onDeleteConfirmed(HomeAppAdapter adapter, int position, AppModel appModel, int flags) {
        adapter.listener.deleteApp(position, appModel);
        if (FlagUtils.hasBit(flags, 32)) {
            try {
                JSONObject params = new JSONObject();
                params.put("eventValue", "delete");
                params.put("package_name", appModel.getPackageName());
                ReportService.reportEvent("shortcut_delete", params);
                TraceHelper.logEvent("shortcut_delete");
                ActionLogger.log(false, "shcd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("eventValue", "unistall");
                params.put("package_name", appModel.getPackageName());
                ReportService.reportEvent("uninstall_parallel", params);
                TraceHelper.logEvent("uninstall_parallel");
                ActionLogger.log(false, "unp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call builds a new dialog that shows the given label. Cancel only dismisses it;
     * onConfirmClick runs the delete action before dismissing.
     */
    private void showDeleteConfirm(String label, Runnable deleteAction) {
        Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_delete_confirm);
        TextView cancel = dialog.findViewById(R.id.dialog_btn_cancle);
        cancel.setText(activity.getString(R.string.cancel).toUpperCase());
        cancel.setOnClickListener(DialogClickListener.create(dialog));
        
        TextView delete = dialog.findViewById(R.id.dialog_btn_delete);
        delete.setText(activity.getString(R.string.delete).toUpperCase());
        delete.setOnClickListener(DialogRunnableClickListener.create(deleteAction, dialog));

        TextView contentText = dialog.findViewById(R.id.dialog_content);
        contentText.setText(label);
        dialog.show();
    }

    static void onCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    static void onConfirmClick(Runnable action, Dialog dialog, View view) {
        action.run();
        dialog.dismiss();
    }

    /**
     * Waits for a global layout pass that reports a nonzero RecyclerView height, shows the guide
     * and then removes the listener, so each call shows at most one popup. Always returns true.
     */
    private boolean scheduleGuide(final AppViewHolder holder, final AppModel appModel, boolean isTopGuide) {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = recyclerView.getMeasuredHeight();
                EsLog.d("onGlobalLayout", "recyclerView.getMeasuredHeight() = " + measuredHeight);
                // Passes with zero height leave the listener attached, so it tries again on the
                // next layout.
                if (measuredHeight > 0) {
                    if (isTopGuide) {
                        topGuidePopup = showDownGuide(holder, appModel);
                    } else {
                        launchGuidePopup = showDownGuide(holder, appModel);
                    }
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return true;
    }

    /**
     * Replaces any current down guide with a new popup below the row and picks its text by model
     * type. The close button marks the matching guide done and broadcasts the next one, the same
     * chain AppClickListener uses. The popup is returned even when the activity was finishing and
     * it was never shown.
     */
    private PopupWindow showDownGuide(AppViewHolder holder,final AppModel appModel) {
        if (downGuidePopup != null) {
            downGuidePopup.dismiss();
            downGuidePopup = null;
        }

        downGuidePopup = new PopupWindow(activity);
        View view = View.inflate(activity, R.layout.layout_down_popwindow, null);
        TextView textView = view.findViewById(R.id.tv_guide_text);

        if (appModel instanceof AddAppModel) {
            if (!Once.beenDone("addplus_guide_showed")) {
                Once.markDone("addplus_guide_showed");
            }
            textView.setText(activity.getResources().getString(R.string.click_to_add_more_apps));
        } else {
            if (showLaunchGuide) {// 广播通知
                // Consumes the broadcast flag; both branches set the same text.
                showLaunchGuide = false;
                textView.setText(activity.getResources().getString(R.string.click_to_open_vapps));
            } else {
                textView.setText(activity.getResources().getString(R.string.click_to_open_vapps));
            }
        }

        downGuidePopup.setContentView(view);
        downGuidePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        downGuidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        downGuidePopup.setBackgroundDrawable(new BitmapDrawable());

        ImageView closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downGuidePopup.dismiss();

                if (appModel instanceof AddAppModel) {
                    activity.sendBroadcast(new Intent("com.vbox.feedback.guide.should.show"));
                    Once.markDone("show_add_plus_newuser_guide");

                } else {
                    Once.markDone("show_launch_app_newuser_guide");

                    if (!Once.beenDone("show_add_plus_newuser_guide")) {
                        activity.sendBroadcast(new Intent("com.vbox.addplus.guide.should.show"));
                    } else if (!Once.beenDone("show_bottom_feedback_guide")) {
                        activity.sendBroadcast(new Intent("com.vbox.feedback.guide.should.show"));
                    }
                }
            }
        });

        View displayView = holder.itemView;
        // Skips showing on a finishing or destroyed activity, whose window can no longer host the
        // popup.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && displayView != null) {
            downGuidePopup.showAsDropDown(displayView, 0, 0);
        }
        return downGuidePopup;
    }


    @Override
    public int getItemCount() {
        // appList is null only after setAppList(null), which gives a count of 0.
        return appList == null ? 0 : appList.size();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must notify the adapter itself.
     */
    public List<AppModel> getAppList() {
        return appList;
    }

    /**
     * Keeps the caller's list by reference, so addApp, removeApp and drag moves change the
     * caller's list too.
     */
    public void setAppList(List<AppModel> appList) {
        this.appList = appList;

        if (Once.beenDone("launch_app_pop_has_showed")) {
            pendingGuide = true;
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppHolder((AppViewHolder) holder, position);
    }

    public void setListener(AppActionListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by equals; a model that is not in the list is ignored.
     */
    public void notifyAppChanged(AppModel model) {
        int index = appList.indexOf(model);

        if (index >= 0) {
            notifyItemChanged(index);
        }
    }


    /**
     * Unregisters guideReceiver, dismisses the top and launch guides and stops the add-icon
     * animation chain. Call it once per adapter, because unregisterReceiver throws for a receiver
     * that is no longer registered.
     */
    public void release() {
        if (guideReceiver != null) {
            activity.unregisterReceiver(guideReceiver);
        }

        if (activity != null) {
            if (topGuidePopup != null) {
                if (topGuidePopup.isShowing()) {
                    topGuidePopup.dismiss();
                }
                topGuidePopup = null;
            }

            if (launchGuidePopup != null) {
                if (launchGuidePopup.isShowing()) {
                    launchGuidePopup.dismiss();
                }
                launchGuidePopup = null;
            }
        }

        handler.removeCallbacks(animationRunnable);
    }

    /**
     * Rebuilds the list in place with the same items in the same order and rebinds every row, the
     * same step the guide broadcasts take.
     */
    public void refreshApps() {
        List<AppModel> copy = new ArrayList<AppModel>();
        if (appList != null && appList.size() > 0) {
            for (AppModel app : appList) {
                copy.add(app);
            }
            appList.clear();
            appList.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /**
     * Dismisses whichever guide popups are set. It runs before a new launch guide is scheduled and
     * after a launch from AppClickListener.
     */
    public void dismissPopups() {
        if (downGuidePopup != null) {
            downGuidePopup.dismiss();
            downGuidePopup = null;
        }

        if (launchGuidePopup != null) {
            launchGuidePopup.dismiss();
            launchGuidePopup = null;
        }

        if (topGuidePopup != null) {
            topGuidePopup.dismiss();
            launchGuidePopup = null;
        }
    }


    public void markPendingGuide() {
        pendingGuide = true;
    }

    /**
     * Removes and then reinserts, so endPosition is an index into the list after the removal.
     * Example: moving 1 to 3 in [add, A, B, C] gives [add, B, C, A]. The new order is saved at
     * once.
     */
    @Override
    public void onItemMoved(int startPosition, int endPosition) {
        AppModel appModel = appList.get(startPosition);
        appList.remove(startPosition);
        appList.add(endPosition, appModel);
        notifyItemMoved(startPosition, endPosition);
        saveOrder();
    }

    /**
     * Writes each item's index as a decimal string under its package name in the HOME_APP_INDEX
     * preferences, synchronously with commit. Example: the order [X, C, A] stores "1" for C and
     * "2" for A. Keys for packages no longer in the list keep their old values.
     */
    private void saveOrder() {
        SharedPreferences preferences = activity.getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < appList.size(); i ++) {
            AppModel model = appList.get(i);
            editor.putString(model.getPackageName(), ""+i);
        }
        editor.commit();
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binds reuse them.
     */
    class AppViewHolder extends RecyclerView.ViewHolder implements DragStateCallback{

        View iconArea;
        ImageView icon;
        ImageView labelIcon;

        TextView nameText;

        View menuView;
        ImageView redPoint;

        RelativeLayout addIconAnimView;
        RelativeLayout addIconAnimBg;

        AppViewHolder(View itemView) {
            super(itemView);
            iconArea = itemView.findViewById(R.id.item_app_icon_area);
            icon = itemView.findViewById(R.id.item_app_icon);
            labelIcon = itemView.findViewById(R.id.item_app_label);
            nameText = itemView.findViewById(R.id.item_app_name);
            menuView = itemView.findViewById(R.id.item_app_menu);
            redPoint = itemView.findViewById(R.id.item_app_redpoint);
            addIconAnimView = itemView.findViewById(R.id.item_app_add_icon_animation);
            addIconAnimBg = itemView.findViewById(R.id.item_app_add_icon_animation_bg);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * The add tile gets type 0 and every other tile type 1, so RecyclerView keeps their holders in
     * separate pools, though both use the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (appList.get(position) instanceof AddAppModel) {
            return 0;
        }

        return 1;
    }
}
