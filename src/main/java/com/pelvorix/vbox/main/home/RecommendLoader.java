package com.pelvorix.vbox.main.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bellevo.ui.inf.LibAppPluginOps;
import com.bellevo.ui.inf.LibGmsSupport;
import com.bellevo.ui.inf.LibInstallModel;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.TaskRunner;
import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.pelvorix.vbox.main.home.apps.AppDataLoader;
import com.pelvorix.vbox.main.home.apps.InstallingApps;
import com.pelvorix.vbox.main.home.apps.ShortcutIconFactory;
import com.pelvorix.vbox.main.home.models.ApkAppModel;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.home.models.AppModel;
import com.pelvorix.vbox.main.home.models.ShortcutModel;
import com.pelvorix.vbox.parcel.EsInstalledApkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import jonathanfinerty.once.Once;

import org.jdeferred.DoneFilter;
import org.jdeferred.Promise;
import org.jdeferred.multiple.MultipleResults;

/**
 * The home grid's presenter: it loads the clones and the suggested device apps as tiles, clones
 * the apps the user picks, opens, removes and gives shortcuts to clones.
 */
public class RecommendLoader implements HomeContract.HomePresenter {

    private static final int USER_ID = 0;
    private static final String TAG_SUGGESTIONS_CHOSEN = "home_recommend_chosen";

    final HomeContract.HomeView view;
    final Context context;

    /**
     * Tiles of a running install of new clones by package: the install adds them, not their added
     * broadcast.
     */
    private final Map<String, AppModel> installing = new HashMap<>();

    public RecommendLoader(HomeContract.HomeView view) {
        this.view = view;
        context = view.getContext();
        view.setPresenter(this);
    }

    /**
     * Shows the grid; on the first start the suggested apps are chosen first.
     */
    @Override
    public void start() {
        view.showLoading();
        TaskRunner.getDeferredManager().when(GmsUpgradeRunnable.getInstance());
        if (Once.beenDone(TAG_SUGGESTIONS_CHOSEN)) {
            loadTiles();
            return;
        }
        TaskRunner.getDeferredManager().when(new Callable<List<PackageInfo>>() {
            @Override
            public List<PackageInfo> call() {
                return LibAppPluginOps.getOutsideRealInstalledApps();
            }
        }, new Callable<List<EsInstalledApkInfo>>() {
            @Override
            public List<EsInstalledApkInfo> call() {
                return LibAppPluginOps.getInstalledApps(0);
            }
        }).done(SuggestionsCallback.create(this, new ArrayList<String>()));
    }

    @Override
    public void stop() {
    }

    private void loadTiles() {
        tiles(null).done(ShowAppsCallback.create(view)).fail(ShowErrorCallback.create(view));
    }

    /**
     * The repository's clone tiles, of every clone or of one package, then the suggested apps not
     * cloned yet, each at its saved place.
     */
    private Promise<List<AppModel>, Throwable, Void> tiles(final String onlyPackage) {
        return new AppDataLoader(context).loadApkSummaries().then(new DoneFilter<List<AppModel>, List<AppModel>>() {
            @Override
            public List<AppModel> filterDone(List<AppModel> clones) {
                List<AppModel> tiles = new ArrayList<>();
                Set<String> cloned = new HashSet<>();
                for (AppModel tile : clones) {
                    cloned.add(tile.getPackageName());
                    if (onlyPackage == null || onlyPackage.equals(tile.getPackageName())) {
                        tile.setRedPoint(!Once.beenDone(LoadingActivity.launchedTag(tile.getPackageName(), USER_ID)));
                        tiles.add(tile);
                    }
                }
                if (onlyPackage == null) {
                    addSuggestions(tiles, cloned);
                }
                SharedPreferences index = prefs("HOME_APP_INDEX");
                for (AppModel tile : tiles) {
                    tile.setIndex(Integer.parseInt(index.getString(tile.getPackageName(), "0")));
                }
                return tiles;
            }
        });
    }

    private void addSuggestions(List<AppModel> tiles, Set<String> cloned) {
        PackageManager pm = context.getPackageManager();
        Set<String> removed = prefs("removed_home_app_recommend").getAll().keySet();
        for (String pkg : prefs("home_recommend_pkg").getAll().keySet()) {
            PackageInfo info = LibAppPluginOps.getOutsidePackageInfo(pkg, 0);
            if (info != null && !cloned.contains(pkg) && !removed.contains(pkg)) {
                tiles.add(new ApkAppModel(info, info.applicationInfo.loadLabel(pm).toString(), info.applicationInfo.loadIcon(pm)));
            }
        }
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static android.graphics.drawable.Drawable loadIcon(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /**
     * Removes a clone from the private space, with its launcher shortcut, or a suggestion from the
     * grid.
     */
    @Override
    public void uninstallApp(AppModel info) {
        if (!(info instanceof ApkAppModel)) {
            LibAppPluginOps.removeShortcut(USER_ID, info.getPackageName(), LibAppPluginOps.getLaunchIntent(info.getPackageName(), USER_ID),
                    new ShortcutIconFactory(context, info.getFlags()));
            LibAppPluginOps.uninstallPackageAsUser(info.getPackageName(), USER_ID);
        }
        view.deleteApp(info);
    }

    /**
     * Gives the clone a launcher shortcut.
     */
    @Override
    public void createShortcut(AppModel info) {
        LibAppPluginOps.createShortcut(USER_ID, info.getPackageName(), new ShortcutIconFactory(context, info.getFlags()));
    }

    /**
     * Opens the clone: it is prepared in the background, then the loading screen starts it.
     */
    @Override
    public void openApp(final AppModel info, boolean afterInstall) {
        if (info == null) {
            return;
        }
        // An install reports from its own thread; the tile is changed on the main thread.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                info.setLoading(true);
                view.refreshApp(info);
                TaskRunner.getDeferredManager().when(PrepareApkTask.create(RecommendLoader.this, info))
                        .done(AppPreparedCallback.create(RecommendLoader.this, info));
            }
        });
    }

    @Override
    public void removeApp(AppModel info) {
        view.deleteApp(info);
    }

    /**
     * A clone was added: its tile goes on the grid, unless an install of ours adds it itself.
     */
    @Override
    public void onAppAdded(String packageName) {
        if (installing.remove(packageName) != null) {
            return;
        }
        tiles(packageName).done(AddTilesCallback.create(this, new ArrayList<AppModel>()));
    }

    @Override
    public void installApk(ApkDataLite info) {
        installApks(Arrays.asList(info), LibInstallModel.CLONE, false);
    }

    /**
     * Clones the apps in the given mode (32 clone, 256 ghost); with openAfter, each is opened once
     * cloned.
     */
    @Override
    public void installApks(List<ApkDataLite> infoLt, int installMode, boolean openAfter) {
        PackageManager pm = context.getPackageManager();
        for (ApkDataLite apk : infoLt) {
            PackageInfo info = LibAppPluginOps.getOutsidePackageInfo(apk.packageName, 0);
            String label = info != null ? info.applicationInfo.loadLabel(pm).toString() : apk.packageName;
            AppModel tile = new ShortcutModel(apk.packageName, label, loadIcon(pm, apk.packageName), installMode);
            tile.setRedPoint(true);
            if (!LibAppPluginOps.isAppInstalledAsUser(USER_ID, apk.packageName)) {
                installing.put(apk.packageName, tile);
            }
            InstallingApps.getInstance().register(apk.path, tile);
        }
        new InstallThread(this, infoLt, installMode, openAfter).start();
    }

    @Override
    public void hideLoading() {
        view.hideProgress();
    }

    /**
     * The first start's suggestions: the device apps of the recommend list that are not cloned.
     */
    static void chooseSuggestions(RecommendLoader loader, List list, MultipleResults results) {
        Set<String> device = new HashSet<>();
        for (Object info : (List) results.get(0).getResult()) {
            device.add(((PackageInfo) info).packageName);
        }
        for (Object info : (List) results.get(1).getResult()) {
            device.remove(((EsInstalledApkInfo) info).packageName);
        }
        SharedPreferences.Editor editor = loader.prefs("home_recommend_pkg").edit();
        for (String pkg : loader.context.getResources().getStringArray(R.array.recommend_apps)) {
            if (device.contains(pkg)) {
                list.add(pkg);
                editor.putString(pkg, pkg);
            }
        }
        editor.commit();
        Once.markDone(TAG_SUGGESTIONS_CHOSEN);
        loader.loadTiles();
    }

    static void addTiles(RecommendLoader loader, List list, List result) {
        list.addAll(result);
        for (Object app : result) {
            loader.view.addApp((AppModel) app);
        }
    }

    static void prepareApk(RecommendLoader loader, AppModel app) {
        try {
            LibAppPluginOps.preApkOpt(app.getPackageName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Google services in the private space follow the device's copy when it was updated.
     */
    static void upgradeGoogleServiceIfNeeded() {
        if (LibGmsSupport.googleServiceNeedUpgrade()) {
            LibGmsSupport.upgreadeGoogleService(USER_ID);
        }
    }

    static void onAppPrepared(RecommendLoader loader, AppModel app, Void result) {
        app.setLoading(false);
        app.setRedPoint(false);
        loader.view.refreshApp(app);
        LoadingActivity.start(loader.context, app.getPackageName(), USER_ID);
    }
}
