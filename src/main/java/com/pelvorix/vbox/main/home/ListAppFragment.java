/*
 * Lists installed apps in a three-column grid with header rows, lets the user pick some, and hands
 * the picks back to the host activity as a result intent carrying ApkDataLite entries and an
 * install mode. onViewCreated records the show time, registers a system-dialog-close receiver,
 * wires the adapter, fast scroller and add button, then starts an AppListPresenter at once, or
 * after a two-second delay for the new-user source. The presenter reports back through
 * onDataLoaded, which fills the adapter, preselects items and sends statistics, and through
 * onItemUpdated, which adds or removes single apps. onDestroyView undoes the setup: it drops the
 * delayed load, stops package watching and the loader, and unregisters the receiver.
 */
package com.pelvorix.vbox.main.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;
import com.pelvorix.vbox.main.home.adapter.AppListAdapter;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppItem;
import com.pelvorix.vbox.main.home.models.HeaderItem;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.ApkTestMode;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.DailyCheck;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.main.widgets.CommonLoadingView;
import com.pelvorix.vbox.main.widgets.FastScrollViewProvider;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.bellevo.ui.statistics.ReportService;
import com.bellevo.ui.inf.LibInstallModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses two presenter references: the one from BaseFragment through getPresenter(), used for
 * package lists and package watching, and appLoader, created here, which is started, restarted and
 * stopped to load the list.
 */
public class ListAppFragment extends BaseFragment<AppListContract.Presenter> implements AppListContract.AppListView {
    /**
     * Null until loadApps runs, or until reloadApps or a type-101 header click creates it lazily;
     * finishWithResult and onDestroyView check for null before using it.
     */
    private AppListPresenter appLoader;

    public interface AppListCallback {
        void onInit();

        void onRefresh();
    }

    /**
     * Told when the first-time guide is shown in onDataLoaded; if no listener was set through
     * setListener, the guide is never shown.
     */
    public interface GuideListener {
        void onGuideShown();
    }

    /**
     * The running pulse on the add button, or null; it is cancelled and nulled when the selection
     * drops to zero, when the add button is clicked and when the guide is shown.
     */
    private AnimatorSet pulseAnimator;
    /**
     * Read from the arguments in onViewCreated; the value "addapp_dialog_from_newuser" switches on
     * delayed loading, preselection of recommended apps and the "first" source in reports.
     */
    private String source;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private TextView addButton;

    private CommonLoadingView loadingView;

    private GuideListener listener;

    /**
     * Passed to every AppListPresenter made here; empty until loadApps reads the current mode from
     * ApkTestMode.
     */
    private String testModule = "";

    public static ListAppFragment newInstance(String appSource) {
        // The source travels in the arguments, so each instance keeps its own and a recreated one
        // gets it back.
        ListAppFragment fragment = new ListAppFragment();
        Bundle args = new Bundle();
        args.putString("source", appSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_list_app, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        source = getArguments().getString("source");
        // Stores the start timestamp that reportLoadingTime reads later, so it has to run before
        // any loading starts.
        reportShowStart();
        registerCloseReceiver();
        recyclerView = view.findViewById(R.id.layout_list_app_recycler);
        // App cells take one of the three columns, while headers and every other row take the full
        // width; for example a header at position 0 spans 3, and the apps at positions 1 to 3 then
        // share the next row.
        final int spanCount = 3;
        final int defaultSpan = 1;
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // adapter is assigned further down, but the lookup only runs during layout, after
                // setAdapter; positions past the item count fall back to the full width.
                return (i < adapter.getItemCount() && adapter.getItemViewType(i) == AppListAdapter.TYPE_APP) ? defaultSpan : spanCount;
            }
        });
        recyclerView.setLayoutManager(manager);

        adapter = new AppListAdapter(getActivity());
        adapter.setOnRefreshListener(new AppListAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once set, onDataLoaded stops auto-selecting the first app; nothing in this class
                // resets it, so it holds for the fragment's life.
                userRefreshed = true;
                appLoader.refresh();
            }
        });
        recyclerView.setAdapter(adapter);

        addButton = view.findViewById(R.id.fragment_list_app_add);
        loadingView = view.findViewById(R.id.fragment_list_app_progressbar);

        FastScroller fastScroller = view.findViewById(R.id.list_scrollbar);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewProvider(new FastScrollViewProvider());

        adapter.setOnItemActionListener(new AppListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(AppItem appItem, int viewHolderType) {
                // Apps toggle their selection; headers act by type, with 100 opening search and
                // 101 reloading the list.
                if (appItem instanceof ApkData) {
                    adapter.toggleSelection(appItem);
                } else if (appItem instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) appItem;
                    if (headerItem.type == 100) {
                        // The list is hidden rather than replaced, so its state and selection
                        // survive, and the back stack entry lets Back return to it.
                        getActivity().getSupportFragmentManager().beginTransaction().hide(ListAppFragment.this)
                                .add(R.id.activity_list_app_container, SearchAppFragment.newInstance(getPresenter().getPackages(), source))
                                .addToBackStack(null).commit();
                    } else if (headerItem.type == 101) {
                        // Same steps as reloadApps: create the loader if needed, clear items and
                        // selection, restart loading, and show the spinner until onDataLoaded
                        // hides it.
                        if (appLoader == null) {
                            appLoader = new AppListPresenter(getActivity(), ListAppFragment.this, "addapp_dialog_from_newuser".equals(source), testModule);
                        }
                        adapter.clearItems();
                        adapter.clearSelection();
                        adapter.notifyDataSetChanged();
                        appLoader.start();
                        ListAppFragment.this.onDataEmpty();
                    }
                }
            }

            @Override
            public void onSelectionChanged(int selectCount) {
                // The button is enabled only while something is selected, and the activity menu is
                // shown only while nothing is.
                addButton.setEnabled(selectCount > 0);
                ((ListAppActivity) getActivity()).setMenuVisible(selectCount > 0 ? false : true);
                if (selectCount == 0) {
                    addButton.setText(R.string.alert_choose_one_app);
                    addButton.setTextColor(getResources().getColor(R.color.color_99ffffff));
                    if (pulseAnimator != null) {
                        addButton.clearAnimation();
                        pulseAnimator.cancel();
                        pulseAnimator = null;
                    }
                } else {
                    // Locale.ENGLISH keeps the count formatted the same whatever the device
                    // locale.
                    addButton.setText(String.format(Locale.ENGLISH, getString(R.string.list_app_add_count), selectCount));
                    addButton.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    // The pulse repeats on each selection change until a click on the add button
                    // marks the guide done.
                    if (!Once.beenDone("guide_addapps_btn")) {
                        pulseView(addButton);
                    }
                }
            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick();
                Once.markDone("guide_addapps_btn");
                if (pulseAnimator != null) {
                    pulseAnimator.cancel();
                    pulseAnimator = null;
                }
                // The cast below relies on only ApkData ever being selected: toggleSelection, and
                // selectItem in onDataLoaded and addRecommended, are only called here with
                // ApkData.
                Map<String, AppItem> selectedAppMap = adapter.getSelectedApps();
                if (!selectedAppMap.isEmpty()) {
                    // Each pick is cut down to package name, path and fastOpen flag, the
                    // parcelable form that goes into the result.
                    ArrayList<ApkDataLite> selectedApps = new ArrayList<>(selectedAppMap.size());
                    Iterator<Map.Entry<String, AppItem>> it = selectedAppMap.entrySet().iterator();
                    while (it.hasNext()) {
                        ApkData data = (ApkData) it.next().getValue();
                        selectedApps.add(new ApkDataLite(data.packageName, data.path, data.fastOpen));
                    }
                    // Until "showInstallMode" is marked done, the dialog gets the list and this
                    // handler returns without setting a result.
                    if (!Once.beenDone("showInstallMode")) {
                        InstallModeDialog.newInstance(selectedApps).show(getFragmentManager(), "installMode");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", selectedApps);
                    // CLONE is the default when no mode is stored; only GHOST is reported as
                    // "ghost", and every other mode counts as "clone".
                    int mode = AppPrefs.getInstance().getInt("installMode", LibInstallModel.CLONE);
                    intent.putExtra("installMode", mode);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    String ins;
                    if (mode == LibInstallModel.GHOST) {
                        ins = "ghost";
                    } else {
                        ins = "clone";
                    }
                    reportInstall(selectedApps, ins);
                }
            }
        });

        // For a new user the spinner shows at once and loading waits 2000 ms on the handler;
        // onDestroyView removes the pending task so it cannot fire after the view is gone.
        if (!"addapp_dialog_from_newuser".equals(source)) {
            loadApps();
        } else {
            EsLog.e("cms", "loading");
            onDataEmpty();
            handler.postDelayed(loadTask, 2000);
        }
    }

    /**
     * Holds the one delayed loadTask posted for the new-user source.
     */
    private Handler handler = new Handler();
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadApps();
        }
    };

    private static final String reasonExtraKey = "reason";
    private static final String homeKeyValue = "homekey";
    /**
     * Reports only ACTION_CLOSE_SYSTEM_DIALOGS broadcasts whose reason extra is "homekey", the
     * value used for the home button; other reasons and a missing reason are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonExtraKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        ReportService.reportEvent("addapp_dialog_home_pressed");
                        TraceHelper.logEvent("addapp_dialog_home_pressed");
                    }
                }
            }
        }
    };

    /**
     * Registered on the activity, so onDestroyView unregisters it from that same activity.
     */
    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * The test mode is read before the presenter is built so the presenter receives it; each call
     * builds a new presenter and then starts package watching through getPresenter().
     */
    private void loadApps() {
        testModule = ApkTestMode.getCurrentTestMode();
        EsLog.e("cms", "TestModule = " + testModule);
        appLoader = new AppListPresenter(getActivity(), this, "addapp_dialog_from_newuser".equals(source), testModule);
        appLoader.start();
        getPresenter().startWatchingPackages();
    }

    /**
     * The spinner stays visible until onDataLoaded hides it.
     */
    @Override
    public void onDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();
    }

    /**
     * Same transaction as a type-100 header click, but hides the activity menu first.
     */
    public void showSearch() {
        ((ListAppActivity) getActivity()).setMenuVisible(false);
        getActivity().getSupportFragmentManager().beginTransaction().hide(ListAppFragment.this)
                .add(R.id.activity_list_app_container, SearchAppFragment.newInstance(presenter.getPackages(), source))
                .addToBackStack(null).commit();
    }

    /**
     * Unlike loadApps, keeps an existing loader and clears the current items and selection before
     * restarting it.
     */
    public void reloadApps() {
        if (appLoader == null) {
            appLoader = new AppListPresenter(getActivity(), this, "addapp_dialog_from_newuser".equals(source), testModule);
        }
        adapter.clearItems();
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        appLoader.start();
        onDataEmpty();
    }

    /**
     * Only on the first showing, before onDestroyView marks "FirstShowInstallAppList" done, does
     * this pick a default app; the activity is given a result here but is not finished.
     */
    public void finishWithResult() {
        if (Once.beenDone("FirstShowInstallAppList")) {
            setBackResult();
        } else {
            if (appLoader != null) {
                List<PackageInfo> packageInfos = appLoader.getPackages();
                ArrayList<ApkDataLite> selectedApps = new ArrayList<>();
                ApkDataLite apkData = findPopularApp(packageInfos);
                if (apkData != null) {
                    selectedApps.add(apkData);
                }

                // A found app becomes the whole result and triggers the launch-guide broadcast; if
                // none is found, the plain back result is set and the add-plus guide broadcast is
                // sent instead.
                if (selectedApps.size() != 0) {
                    ApkDataLite dataLite = selectedApps.get(0);
                    if (dataLite != null) {
                        reportDefaultApp(dataLite.packageName);
                    }

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", selectedApps);
                    int mode = AppPrefs.getInstance().getInt("installMode", LibInstallModel.CLONE);
                    intent.putExtra("installMode", mode);
                    intent.putExtra("back_from", "ListAppFragment");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().sendBroadcast(new Intent("com.vbox.default.app.launch.guide.should.show"));
                } else {
                    setBackResult();
                    getActivity().sendBroadcast(new Intent("com.vbox.addplus.guide.should.show"));
                }
            } else {
                setBackResult();
            }
        }
    }

    /**
     * The result carries only "back_from", with no app list or install mode.
     */
    private void setBackResult() {
        Intent intent = new Intent();
        intent.putExtra("back_from", "ListAppFragment");
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    // Returns the first installed app found in a fixed list of popular apps.
    private ApkDataLite findPopularApp(List<PackageInfo> packageInfos) {
        // Indexes packages by name for lookup, so with duplicate names the later entry wins; a
        // null list or no match gives null.
        if (packageInfos != null) {
            Map<String, PackageInfo> infoMap = new HashMap<>();
            for (PackageInfo info : packageInfos) {
                infoMap.put(info.packageName, info);
            }
            String[] apps = {"com.whatsapp",
                    "com.facebook.katana",
                    "com.facebook.orca",
                    "com.instagram.android",
                    "com.supercell.clashofclans",
                    "com.facebook.lite",
                    "org.telegram.messenger",
                    "com.tencent.mm",
                    "com.imo.android.imoim",
                    "com.supercell.clashroyale",
                    "jp.naver.line.android",
                    "com.mobile.legends",
                    "com.viber.voip",
                    "com.hanista.mobogram",
                    "com.snapchat.android",
                    "com.gbwhatsapp",
                    "com.facebook.mlite",
                    "com.bbm",
                    "com.skype.raider",
            };
            PackageInfo info;
            // The array order is the priority: if the second and fourth names are both installed,
            // the second is returned, always with fastOpen true.
            for (String pkg : apps) {
                info = infoMap.get(pkg);
                if (info != null) {
                    return new ApkDataLite(info.packageName, info.applicationInfo.sourceDir, true);
                }
            }
        }
        return null;
    }

    @Override
    public void onDataLoaded(List<AppItem> apps, List<ApkData> recommendApps) {
        // Guards against a presenter callback arriving after the fragment is detached, when the
        // views and getActivity() are no longer usable.
        if (isAdded()) {
            reportLoadingTime();
            adapter.setItems(apps);
            // For a new user up to three recommended apps are preselected; otherwise the first app
            // row is selected unless the user has refreshed.
            if ("addapp_dialog_from_newuser".equals(source)) {
                List<ApkData> recommends = filterRecommended(recommendApps);
                addRecommended(recommends);
            } else {
                if (apps.size() != 0 && !userRefreshed) {
                    // 1000 marks "no ApkData found"
                    int firstKey = 1000;
                    // For example, with items [header, header, app X, ...], firstKey becomes 2 and
                    // X is selected.
                    for (int i = 0; i < apps.size(); i++) {
                        if (apps.get(i) instanceof ApkData) {
                            firstKey = i;
                            break;
                        }
                    }
                    if (firstKey != 1000) {
                        adapter.selectItem(apps.get(firstKey));
                    }
                }
            }
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnim();
            // Counts the whole recommended list, not the at most three that were preselected.
            int recommendNum = (recommendApps == null) ? 0 : recommendApps.size();
            if (recommendNum > 0) {
                // The guide needs recommendations, an unfinished guide and a listener; the layout
                // is frozen so the list cannot scroll under the guide, and the pulse is stopped.
                if (!Once.beenDone("guide_addapps_btn") && listener != null) {
                    listener.onGuideShown();
                    adapter.showGuide();
                    recyclerView.setLayoutFrozen(true);
                    if (pulseAnimator != null) {
                        addButton.clearAnimation();
                        pulseAnimator.cancel();
                        pulseAnimator = null;
                    }
                }
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("recommend_num", recommendNum);
                // The user app count is sent as a string, while recommend_num is sent as a number.
                jsonObject.put("userapp_num", "" + getPresenter().getPackages().size());

                if ("addapp_dialog_from_newuser".equals(source)) {
                    jsonObject.put("source", "first");
                } else {
                    jsonObject.put("source", "home");
                }

                ReportService.reportEvent("addapp_dialog_show", jsonObject);
                ActionLogger.log(false, "adad");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemUpdated(int key, final AppItem appItem) {
        // Key 1000 adds one app and key 1001 removes one; any other key is ignored.
        if (1000 == key) {
            adapter.addApp(appItem);
        } else if (1001 == key) {
            adapter.removeApp(appItem);
        }
    }


    /**
     * Takes the first three entries, or fewer: five recommended give the first three, two give
     * both, and any existing selection or a null list gives an empty list.
     */
    private List<ApkData> filterRecommended(List<ApkData> recommended) {
        List<ApkData> filtered = new ArrayList<>();
        if (recommended != null && adapter.getSelectedCount() <= 0) {
            int recommendNum = 3;
            for (int i = 0; i < recommendNum; i++) {
                if (i < recommended.size()) {
                    filtered.add(recommended.get(i));
                }
            }
        }
        return filtered;
    }

    /**
     * Selects each one in the adapter, which then fires onSelectionChanged as for a tap.
     */
    private void addRecommended(List<ApkData> recommended) {
        if (recommended != null && !recommended.isEmpty()) {
            for (ApkData recommendedApp : recommended) {
                adapter.selectItem(recommendedApp);
            }
        }
    }

    private boolean userRefreshed = false;

    /**
     * Reports the adapter's item count at each pause; any exception is caught so reporting cannot
     * break the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adapter_total", adapter.getItemCount());
            ReportService.reportEvent("addapp_dialog_pause", jsonObject);
            TraceHelper.logEvent("addapp_dialog_pause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a still-pending delayed load so loadApps cannot run against a destroyed view.
        if (handler != null) {
            handler.removeCallbacks(loadTask);
        }
        if (loadingView != null) {
            loadingView.stopAnim();
        }

        if (getPresenter() != null) {
            getPresenter().stopWatchingPackages();
        }

        // The destroy event sends the selection count and total packages, then the loader is
        // stopped; the try only wraps the reporting, so stop() still runs if reporting fails.
        if (appLoader != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("selected", adapter.getSelectedCount());
                jsonObject.put("total", appLoader.getPackages().size());

                ReportService.reportEvent("addapp_dialog_destroy", jsonObject);
                TraceHelper.logEvent("addapp_dialog_destroy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            appLoader.stop();
        }
        // After the first destroy, finishWithResult takes the plain back-result branch.
        if (!Once.beenDone("FirstShowInstallAppList")) {
            Once.markDone("FirstShowInstallAppList");
        }
        if (homeKeyReceiver != null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * The timestamp is saved in prefs for reportLoadingTime; only the new-user and add sources
     * send a show event, and any other source only records the time.
     */
    private void reportShowStart() {
        long now = System.currentTimeMillis();
        AppPrefs.getInstance().putLong("addapp_dialog_show_start", now);
        if (!TextUtils.isEmpty(source)) {
            if ("addapp_dialog_from_newuser".equals(source)) {
                ReportService.reportEvent("addapp_dialog_newuser");
                TraceHelper.logEvent("addapp_dialog_newuser");
                ActionLogger.log(false, "adpn");
            } else if ("addapp_dialog_from_add".equals(source)) {
                ReportService.reportEvent("addapp_dialog_add");
                TraceHelper.logEvent("addapp_dialog_add");
                ActionLogger.log(false, "adpa");
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Scales the view from 1 to 1.1 and back over 1500 ms, with ten repeats, so each axis plays
     * eleven times, about 16.5 s in all; any earlier pulse is cancelled first so two never
     * overlap.
     */
    private void pulseView(View view) {
        view.clearAnimation();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        pulseAnimator.setDuration(1500);
        scaleXAnimator.setRepeatCount(10);
        scaleYAnimator.setRepeatCount(10);
        pulseAnimator.play(scaleXAnimator).with(scaleYAnimator);
        pulseAnimator.start();
    }

    /**
     * The per-count event name takes the number directly up to 20, so 0 gives "add_num_0" and 3
     * gives "add_num_3", while 21 or more all go to "add_num_20+".
     */
    private void reportClick() {
        try {
            JSONObject jsonObject = new JSONObject();
            int selected = adapter.getSelectedCount();
            if ("addapp_dialog_from_newuser".equals(source)) {
                jsonObject.put("appNum", selected);
                jsonObject.put("source", "first");
            } else {
                jsonObject.put("appNum", selected);
                jsonObject.put("source", "home");
            }
            ReportService.reportEvent("addapp_dialog_click", jsonObject);
            if(selected<=20) {
                ReportService.reportEvent("add_num_"+selected, jsonObject);
                TraceHelper.logEvent("add_num");
            }else{
                ReportService.reportEvent("add_num_20+",jsonObject);
                TraceHelper.logEvent("add_num");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp is reset to -1 after reporting, so only the first load after each show is
     * measured; for example a start of 1000 and now of 1800 report ls_time 800, and a clock that
     * went backwards reports nothing.
     */
    private void reportLoadingTime() {
        long start = AppPrefs.getInstance().getLong("addapp_dialog_show_start", -1);
        long now = System.currentTimeMillis();
        if (start != -1 && now > start) {
            AppPrefs.getInstance().putLong("addapp_dialog_show_start", -1);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ls_time", now - start);
                ReportService.reportEvent("addapp_dialog_loading_time", jsonObject);
                TraceHelper.logEvent("addapp_dialog_loading_time");
                // The extra "_new" event is sent only when DailyCheck.isSameDayAsLast() holds.
                if(DailyCheck.isSameDayAsLast()) {
                    ReportService.reportEvent("addapp_dialog_loading_time_new",jsonObject);
                    TraceHelper.logEvent("addapp_dialog_loading_time_new");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void reportDefaultApp(String pkg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", pkg);
            ReportService.reportEvent("default_addapp", jsonObject);
            TraceHelper.logEvent("default_addapp");
            ActionLogger.log(false, "dfap");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names are joined with a trailing semicolon, so two apps give "a;b;"; a null or empty list
     * gives app_num 0 and no pkgname key.
     */
    private void reportInstall(ArrayList<ApkDataLite> selectedApps, String ins) {
        JSONObject jsonObject = new JSONObject();
        try {
            int count = 0;
            String pkgNames = "";
            if (selectedApps != null && selectedApps.size() > 0) {
                count = selectedApps.size();
                for (ApkDataLite info : selectedApps) {
                    pkgNames += info.packageName + ";";
                }
            }
            jsonObject.put("app_num", count);
            if (!TextUtils.isEmpty(ins)) {
                jsonObject.put("installstyle", ins);
            }
            if (!TextUtils.isEmpty(pkgNames)) {
                jsonObject.put("pkgname", pkgNames);
            }

            ActionLogger.log(false, "adpc" + "|" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the add button's click listener as if the user tapped the button.
     */
    public void clickAddButton() {
        addButton.performClick();
    }

    /**
     * Must be set before onDataLoaded runs, or the first-time guide is skipped.
     */
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
}
