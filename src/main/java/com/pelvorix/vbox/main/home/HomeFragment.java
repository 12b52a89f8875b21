/*
 * Home grid of cloned apps: a three-column staggered RecyclerView whose HomeAppAdapter, wrapped in
 * a HeaderAdapter, shows the tiles the presenter sends through the HomeView callbacks. Tile
 * actions from the adapter go to the presenter to open, add shortcuts, uninstall or clone, while a
 * broadcast receiver keeps tiles in step with apps that are added or removed. A batch install runs
 * onInstallStart, then the presenter's work, then addApp for each app and finally
 * onInstallFinished, with a progress dialog and one delayed handler message in between. Once flags
 * decide which first-run guides appear and whether the first load is delayed.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.adapter.HeaderAdapter;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;
import com.pelvorix.vbox.main.home.adapter.HomeAppAdapter;
import com.pelvorix.vbox.main.home.adapter.decoration.DividerDecoration;
import com.pelvorix.vbox.main.home.models.AddAppModel;
import com.pelvorix.vbox.main.home.models.ApkAppModel;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.main.home.models.ShortcutModel;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.ApkTestMode;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.DailyCheck;
import com.pelvorix.vbox.main.util.FlagUtils;
import com.pelvorix.vbox.main.util.PackageUtils;
import com.pelvorix.vbox.main.util.PermissionUtils;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.main.widgets.CommonLoadingView;
import com.bellevo.ui.inf.LibAction;
import com.bellevo.ui.inf.LibInstallModel;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment<HomeContract.HomePresenter> implements View.OnClickListener, HomeContract.HomeView, AppInstallListener {
    private static final String TAG = "HomeFragment";

    private RecyclerView recyclerView;
    private HeaderAdapter adapter;
    private HomeAppAdapter homeAdapter;
    /**
     * Dialog that cannot be cancelled and stays up for the whole batch install; installApps sets
     * its total from the batch size, and each addApp moves it forward by one.
     */
    private InstallProgressDialog loadingDialog;
    private CommonLoadingView loadingView;
    /**
     * This flag is true from onInstallStart until onInstallFinished, and the MSG_CHECK_INSTALL
     * handler refreshes the dialog only while it is set.
     */
    private boolean isInstalling;
    /**
     * The field is assigned only in setPresenter, so every presenter call here needs that call to
     * have happened first.
     */
    private HomeContract.HomePresenter presenter;
    private RelativeLayout feedbackGuide;
    private TextView feedbackButton;
    private ImageView closeButton;
    /**
     * The app waits here while its runtime permission request is open. It is opened and cleared
     * only when every permission is granted.
     */
    private AppModel pendingApp;
    /**
     * Adapter item count taken at onInstallStart; reportInstallLoading subtracts it to count the
     * tiles a batch added.
     */
    private int itemCountBefore;

    /**
     * Message code for the single progress refresh sent DELAY_MILLIS after an install starts.
     */
    private static final int MSG_CHECK_INSTALL = 0x101;
    /**
     * Serves as both the first-run recommendation delay and the install progress refresh delay.
     */
    private static final long DELAY_MILLIS = 2000L;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        // The arguments bundle is empty; it only gives the fragment a non-null arguments object.
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity, or this cast throws ClassCastException. The fragment
        // stays registered as its install listener until onDetach.
        super.onAttach(context);
        ((MainActivity) getActivity()).addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).removeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new RecommendLoader(this);
        loadingDialog = new InstallProgressDialog(getContext());
        // Because the dialog is not cancellable, back cannot dismiss it during an install; only
        // onInstallFinished closes it.
        loadingDialog.setCancelable(false);
        loadingView = view.findViewById(R.id.pb_loading_app);
        recyclerView = view.findViewById(R.id.home_launcher);
        feedbackGuide = view.findViewById(R.id.rl_feedback_guide);
        feedbackButton = view.findViewById(R.id.btn_feedback);
        closeButton = view.findViewById(R.id.iv_close);
        feedbackButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        initRecyclerView();
        // Listens for clone add and remove events and for the feedback-guide broadcast; onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter(LibAction.Receiver.ACTION_APPCHANGED_ADD);
        filter.addAction(LibAction.Receiver.ACTION_APPCHANGED_REMOVE);
        filter.addAction("com.vbox.feedback.guide.should.show");
        getActivity().registerReceiver(localReceiver, filter);
        homeAdapter.refreshApps();
        // When the launch guide is done, the add-plus guide is requested by broadcast. In both
        // branches the feedback guide appears, and is reported, only if the add-plus guide is done
        // and the feedback guide is not.
        if (Once.beenDone("show_launch_app_newuser_guide")) {
            getActivity().sendBroadcast(new Intent("com.vbox.addplus.guide.should.show"));
            if (Once.beenDone("show_add_plus_newuser_guide") && !Once.beenDone("show_bottom_feedback_guide")) {
                feedbackGuide.setVisibility(View.VISIBLE);
                ReportService.reportEvent("feedback_float_show");
                TraceHelper.logEvent("feedback_float_show");
                ActionLogger.report(false, "");
            }
        } else {
            if (Once.beenDone("show_add_plus_newuser_guide") && !Once.beenDone("show_bottom_feedback_guide")) {
                feedbackGuide.setVisibility(View.VISIBLE);
                ReportService.reportEvent("feedback_float_show");
                TraceHelper.logEvent("feedback_float_show");
                ActionLogger.report(false, "");
            }
        }
        if (!TextUtils.isEmpty(ApkTestMode.getRecommendTestMode()) && ApkTestMode.getRecommendTestMode().equals("")) {
            if (!Once.beenDone("showAppList")) {
                Once.markDone("showAppList");
                ListAppActivity.start(getActivity(), "addapp_dialog_from_newuser");
            } else {
                presenter.start();
            }
        } else {
            // On the first creation ever, the tag is marked and loading is put off by DELAY_MILLIS
            // (2 s) through recommendTask, which starts its own RecommendLoader. Every later
            // creation starts the presenter at once.
            if (!Once.beenDone("TAG_FIRST_SHOW_RECOMMEND_APP")) {
                Once.markDone("TAG_FIRST_SHOW_RECOMMEND_APP");
                handler.postDelayed(recommendTask, DELAY_MILLIS);
            } else {
                presenter.start();
            }
        }

    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // The grid has three spans, and the DividerDecoration below is built with the same count,
        // so the two must change together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAppAdapter(getActivity(), recyclerView);
        // A long press starts a drag, which DragItemTouchCallback handles for homeAdapter.
        ItemTouchHelper.Callback callback = new DragItemTouchCallback(homeAdapter) {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // The RecyclerView gets the HeaderAdapter that wraps homeAdapter, while homeAdapter keeps
        // the app list.
        adapter = new HeaderAdapter(homeAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.dimen.desktop_divider, 3));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Popups close as soon as a scroll or fling starts; when the grid settles, the
                // tiles are refreshed.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    homeAdapter.dismissPopups();
                } else {
                    final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                    // findFirstVisibleItemPositions returns one entry per span, so with three
                    // spans the length is 3 and the check passes every time scrolling goes idle.
                    if (positions != null && positions.length > 2) {
                        homeAdapter.refreshApps();
                    }
                }
            }
        });
        homeAdapter.setListener(new HomeAppAdapter.AppActionListener() {
            @Override
            public void openApp(int position, AppModel app) {
                // Taps on tiles that are still loading are ignored.
                if (!app.isLoading()) {
                    homeAdapter.notifyItemChanged(position);
                    openWithPermissions(app);
                    // The counter counts changes of app, not launches: opening A, A, then B moves
                    // app_lanuch_count from 0 to 1, stays at 1, then goes to 2, because the
                    // repeated A matches LastLanuchAppName.
                    String lastName = AppPrefs.getInstance().getString("LastLanuchAppName", "");
                    if (TextUtils.isEmpty(lastName) || !app.getPackageName().equals(lastName)) {
                        int lanuchCount = AppPrefs.getInstance().getInt("app_lanuch_count", 0);
                        AppPrefs.getInstance().put("app_lanuch_count", ++lanuchCount);
                        AppPrefs.getInstance().put("LastLanuchAppName", app.getPackageName());
                    }
                }
            }

            @Override
            public void addShortcut(int position, AppModel app) {
                // Only shortcut tiles can get a launcher shortcut; other models are ignored, with
                // no toast.
                if (app instanceof ShortcutModel) {
                    presenter.createShortcut(app);
                    Toast.makeText(getContext(), R.string.shortcut_created, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void deleteApp(int position, AppModel app) {
                if (app != null) {
                    uninstallApp(app);
                    // commit() writes synchronously. The saved grid index for the package is
                    // dropped, and the package is recorded in removed_home_app_recommend with its
                    // name as both key and value.
                    getActivity().getSharedPreferences("HOME_APP_INDEX", Context.MODE_PRIVATE).edit().remove(app.getPackageName()).commit();
                    getActivity().getSharedPreferences("removed_home_app_recommend", Context.MODE_PRIVATE).edit().putString(app.getPackageName(), app.getPackageName()).commit();
                }
            }

            @Override
            public void launchApp(int position, AppModel app) {
                // Only ApkAppModel tiles are valid here, and any other model fails this cast. The
                // APK at the app's sourceDir is cloned as a one-item batch that opens when done.
                PackageInfo packageInfo = ((ApkAppModel) app).getPackageInfo();
                List<ApkDataLite> apks = new ArrayList<>();
                apks.add(new ApkDataLite(packageInfo.packageName, packageInfo.applicationInfo.sourceDir, true));
                installApps(apks, LibInstallModel.CLONE, true);
                String lastName = AppPrefs.getInstance().getString("LastLanuchAppName", "");
                if (TextUtils.isEmpty(lastName) || !app.getPackageName().equals(lastName)) {
                    int lanuchCount = AppPrefs.getInstance().getInt("app_lanuch_count", 0);
                    AppPrefs.getInstance().put("app_lanuch_count", ++lanuchCount);
                    AppPrefs.getInstance().put("LastLanuchAppName", app.getPackageName());
                }
                // The package leaves home_recommend_pkg once its clone has been requested.
                getActivity().getSharedPreferences("home_recommend_pkg", Context.MODE_PRIVATE).edit().remove(app.getPackageName()).commit();

            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults leaves allGranted true, so the pending app is opened.
        boolean allGranted = true;
        for (int code : grantResults) {
            if (code != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Clearing pendingApp after opening stops a later result from opening the same app
            // again.
            if (pendingApp != null) {
                presenter.openApp(pendingApp, false);
                pendingApp = null;
            }
        } else {
            // After any denial pendingApp is kept as it is.
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_not_granted), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A clone that needs dangerous permissions this app lacks asks for them first; it is kept as
     * pendingApp and opened when they are granted.
     */
    private void openWithPermissions(final AppModel app) {
        // Apps that need no permissions open at once. Otherwise a dialog is shown, and cancelling
        // it drops the request without setting pendingApp.
        if (!PermissionUtils.shouldRequestPermissions(app.getPackageName())) {
            presenter.openApp(app, false);
            return;
        }
        PermissionDialog dialog = new PermissionDialog(getActivity(), app.getName());
        dialog.setListener(new PermissionDialog.OnPermissionResultListener() {
            @Override
            public void onResult(boolean cancelled) {
                if (!cancelled) {
                    pendingApp = app;
                    PermissionUtils.requestPermissions(HomeFragment.this, app.getPackageName());
                }
            }
        });
        dialog.show();
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A removal changes the grid only when a tile for that package has the CLONE flag;
            // removeItemByPackage then looks for a shortcut tile of that package.
            if (TextUtils.equals(intent.getAction(), LibAction.Receiver.ACTION_APPCHANGED_REMOVE)) {
                String pkg = intent.getStringExtra(LibAction.Receiver.ACTION_KEY_PKG);
                if (homeAdapter == null || homeAdapter.getAppList() == null)
                    return;
                List<AppModel> list = homeAdapter.getAppList();
                // The loop stops at the first matching tile.
                for (AppModel appModel : list) {
                    if (TextUtils.equals(appModel.getPackageName(), pkg) && FlagUtils.hasBit(appModel.getFlags(), LibInstallModel.CLONE)) {
                        EsLog.e("mLocalReceiver"," remove icon");
                        removeItemByPackage(pkg);
                        return;
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), LibAction.Receiver.ACTION_APPCHANGED_ADD)) {
                String pkg = intent.getStringExtra(LibAction.Receiver.ACTION_KEY_PKG);
                if (homeAdapter == null || homeAdapter.getAppList() == null)
                    return;
                EsLog.e("mLocalReceiver"," add icon");
                // Any shortcut tile already present for the package is removed before the
                // presenter handles the addition.
                removeItemByPackage(pkg);
                presenter.onAppAdded(pkg);
            } else if (TextUtils.equals(intent.getAction(), "com.vbox.feedback.guide.should.show")) {
                // The guide appears only while show_bottom_feedback_guide has not been marked
                // done.
                if (!Once.beenDone("show_bottom_feedback_guide")) {
                    feedbackGuide.setVisibility(View.VISIBLE);
                    ReportService.reportEvent("feedback_float_show");
                    TraceHelper.logEvent("feedback_float_show");
                    ActionLogger.report(false, "");
                }
            }
        }
    };

    private void uninstallApp(AppModel app) {
        presenter.uninstallApp(app);
    }

    private void removeItemByPackage(String pkg) {
        // Null or empty package names are ignored. Only ShortcutModel tiles are matched, and only
        // the first one with that package goes to presenter.removeApp.
        if (!TextUtils.isEmpty(pkg)) {
            AppModel result = null;
            List<AppModel> tmpList = homeAdapter.getAppList();
            for (AppModel appModel : tmpList) {
                if (appModel instanceof ShortcutModel) {
                    ShortcutModel shortcut = (ShortcutModel) appModel;
                    if (shortcut.packageName.equals(pkg)) {
                        result = appModel;
                        break;
                    }
                }
            }
            if (result != null)
                presenter.removeApp(result);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_INSTALL:
                    // MSG_CHECK_INSTALL is sent once per onInstallStart and is not sent again
                    // here, so the dialog refreshes once, 2 s after the start, and only if the
                    // install is still running.
                    if (isInstalling)
                        loadingDialog.refreshProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnim();
    }

    @Override
    public void showApps(List<AppModel> list) {
        // The list is sorted by ascending index and the add tile is put at position 0, so it
        // always comes first. The caller's list is changed in place and must be mutable.
        Collections.sort(list, AppSortComparator.getInstance());
        list.add(0, new AddAppModel());
        homeAdapter.setAppList(list);
        hideProgress();
    }

    @Override
    public void showError(Throwable exception) {
        // Errors only reach the log; the loading view is hidden so the screen does not stay busy.
        exception.printStackTrace();
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Using the guide and closing it both mark show_bottom_feedback_guide done, so neither
            // onViewCreated nor the broadcast shows it again.
            case R.id.btn_feedback:
                ReportService.reportEvent("feedback_float_click");
                TraceHelper.logEvent("feedback_float_click");
                ActionLogger.report(false, "");
                Once.markDone("show_bottom_feedback_guide");
                feedbackGuide.setVisibility(View.GONE);
                PackageUtils.showFeedbackDialog(getActivity());
                break;
            case R.id.iv_close:
                feedbackGuide.setVisibility(View.GONE);
                ReportService.reportEvent("feedback_float_close");
                TraceHelper.logEvent("feedback_float_close");
                ActionLogger.report(false, "");
                Once.markDone("show_bottom_feedback_guide");
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_setting_feedback_guide), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void addApp(AppModel app) {
        // An empty grid gets the add tile first, which keeps it ahead of the first app.
        if (homeAdapter.getItemCount() == 0) {
            homeAdapter.addApp(new AddAppModel());
        }
        homeAdapter.addApp(app);
        recyclerView.smoothScrollToPosition(0);
        loadingDialog.increaseProgress();

        try {
            JSONObject jb = new JSONObject();
            jb.put("package_name", app.getPackageName());
            // installstyle is ghost when the GHOST bit is set and clone otherwise. source is first
            // until onInstallFinished marks newuser_install_app done, and home after that.
            jb.put("installstyle", (FlagUtils.hasBit(app.getFlags(), LibInstallModel.GHOST) ? "ghost" : "clone"));

            if (!Once.beenDone("newuser_install_app")) {
                jb.put("source", "first");
            } else {
                jb.put("source", "home");
            }
            ReportService.reportEvent("addapp_success", jb);
            ActionLogger.report(false, "");
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteApp(AppModel app) {
        homeAdapter.removeApp(app);
    }

    @Override
    public void refreshApp(AppModel app) {
        homeAdapter.notifyAppChanged(app);
    }

    @Override
    public void onDataChanged() {
        homeAdapter.refreshApps();
    }

    @Override
    public void onInstallStart() {
        // This count is the starting point for the added_apps figure in reportInstallLoading.
        itemCountBefore = homeAdapter.getItemCount();
        loadingDialog.show();
        // Only one delayed message is sent; handleMessage does not send another.
        handler.sendEmptyMessageDelayed(MSG_CHECK_INSTALL, DELAY_MILLIS);
        isInstalling = true;
    }

    @Override
    public void onInstallFinished() {
        // Once the fragment is no longer added, nothing here runs: the dialog, isInstalling and
        // the new-user flag are all left as they were.
        if (isAdded()) {
            loadingDialog.dismiss();
            isInstalling = false;
            reportInstallLoading();
            Once.markDone("newuser_install_app");
        }
    }

    @Override
    public void markPendingGuide() {
        homeAdapter.markPendingGuide();
    }

    @Override
    public void installApps(List<ApkDataLite> apks, int installMode, boolean openAfter) {
        // A null list starts nothing. Otherwise the dialog total is set before onInstallStart
        // shows the dialog, and then the presenter runs the batch.
        if (apks != null) {
            loadingDialog.setTotal(apks.size());
            onInstallStart();
            presenter.installApks(apks, installMode, openAfter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver from onViewCreated is unregistered, and any pending recommendTask or
        // progress message is dropped, so neither runs after destroy.
        getActivity().unregisterReceiver(localReceiver);
        if (homeAdapter != null) {
            homeAdapter.release();
        }
        handler.removeCallbacks(recommendTask);
        handler.removeMessages(MSG_CHECK_INSTALL);
    }

    class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    Runnable recommendTask = new Runnable() {
        @Override
        public void run() {
            // This task runs after the first-run delay and starts a new RecommendLoader, not the
            // presenter field.
            new RecommendLoader(HomeFragment.this).start();

        }
    };

    private void reportInstallLoading() {
        int added = homeAdapter.getItemCount();
        try {
            JSONObject json = new JSONObject();
            // added_apps is how much the grid grew during the install: 5 tiles before and 8 after
            // gives 3.
            json.put("added_apps", added - itemCountBefore);
            ReportService.reportEvent("install_loading_hp_show",json);
            TraceHelper.logEvent("install_loading_hp_show");
            // The _new event is sent in addition, only when DailyCheck.isSameDayAsLast() is true.
            if (DailyCheck.isSameDayAsLast()) {
                ReportService.reportEvent("install_loading_hp_show_new",json);
                TraceHelper.logEvent("install_loading_hp_show_new");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    interface ActionListener {
        void onStart();

        void onStop();
    }
}
