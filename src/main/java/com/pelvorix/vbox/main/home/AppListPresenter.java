/*
 * Builds the paged home-screen app list behind the presenter contract. start asks the loader for
 * installed apps, two recommendation maps and user apps, then on a background thread filters them,
 * picks a recommended subset and builds the first page of header and app items, which is posted to
 * the view on the UI thread. The withRecommend flag and the mode string choose between a sorted
 * layout and a mixed layout. In the sorted layout, recommended apps come first and the rest follow
 * newest-first under an other-apps header; in the mixed layout, country-matched apps lead when
 * withRecommend is set. refresh reuses the shared installedApps, displayApps, totalCount and page
 * fields to build the next 25-item page, so it depends on start having filled them. Analytics
 * events are reported at each matching step, and a package broadcast receiver forwards installs,
 * updates and removals to the view.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.cms.TaskExecutor;
import com.pelvorix.vbox.main.home.apps.AppDataLoader;
import com.pelvorix.vbox.main.home.apps.AppRepository;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.AppItem;
import com.pelvorix.vbox.main.home.models.HeaderItem;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdeferred.multiple.MultipleResults;
import org.json.JSONException;
import org.json.JSONObject;

class AppListPresenter implements AppListContract.Presenter {

    /**
     * Upper bound on how many apps matchTopRecommend returns; for example, with 5 installed apps
     * in the frequent map only the first 3 in installed-list order are kept.
     */
    private static final int RECOMMEND_LIMIT = 3;

    private Activity activity;
    AppListContract.AppListView view;
    private AppRepository loader;
    /**
     * One-based page index: start resets it to 1 and each refresh adds one, so page n covers
     * combined-list indices (n-1)*25 up to but not including n*25.
     */
    private int page = 1;

    /**
     * Together with mode this picks the layout: with it set, mode A or B uses buildPageSorted;
     * without it, mode A or C does; every other combination uses buildPageMixed.
     */
    private boolean withRecommend;
    private String mode = "";

    /**
     * Installed apps left after AppDataLoader.shouldExclude filtering. It is written on the
     * background thread in start and read by refresh and getPackages, and the page builders never
     * shrink it because they work on copies.
     */
    private List<PackageInfo> installedApps;
    /**
     * Recommended subset chosen in start, either from the frequent-recommend map (sorted path) or
     * by matching the country resource array (mixed path); it leads the combined list, so its
     * entries take the lowest indices.
     */
    private List<PackageInfo> displayApps;
    private List<PackageInfo> otherApps;
    private int totalCount;

    /**
     * Creates its own AppDataLoader on the activity and registers itself with the view at once;
     * mode is compared against the letters A, B and C with equals called on it, so it must not be
     * null.
     */
    AppListPresenter(Activity activity, AppListContract.AppListView view ,boolean withRecommend,String mode) {
        this.activity = activity;
        this.view = view;
        this.loader = new AppDataLoader(activity);
        this.view.setPresenter(this);
        this.withRecommend = withRecommend;
        this.mode = mode;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        view.onDataEmpty();

        page = 1;
        // The done callback gets a MultipleResults whose slots are read by position: 0 installed
        // apps, 1 frequent-recommend map, 2 other-recommend map, 3 user apps. The processing is
        // then moved from the callback onto the background executor.
        loader.loadAllApps(activity).done(o -> {
            MultipleResults results = (MultipleResults) o;
            TaskExecutor.getInstance().runOnBackground(new Runnable() {
                @Override
                public void run() {
                    installedApps = (List<PackageInfo>) results.get(0).getResult();

                    // Removes excluded packages in place through the iterator, which avoids the
                    // ConcurrentModificationException that removing inside a for-each loop would
                    // raise.
                    Iterator<PackageInfo> it = installedApps.iterator();
                    while (it.hasNext()) {
                        PackageInfo packageInfo = it.next();
                        if (AppDataLoader.shouldExclude(packageInfo)) {
                            it.remove();
                        }
                    }
                    if (installedApps == null) {
                        installedApps = new ArrayList<>();
                    }

                    Map<String ,String>freqRecommendApps = (Map<String, String>) results.get(1).getResult();
                    EsLog.d("recommend","freqRecommendApps = " + freqRecommendApps.toString());
                    Map<String ,String>otherRecommendApps = (Map<String, String>) results.get(2).getResult();
                    EsLog.d("recommend","otherRecommendApps = " + otherRecommendApps.toString());

                    List<PackageInfo>userApps = (List<PackageInfo>) results.get(3).getResult();
                    if(displayApps == null){
                        displayApps = new ArrayList<PackageInfo>();
                    }
                    if(otherApps == null){
                        otherApps = new ArrayList<PackageInfo>();
                    }
                    // Both maps are passed as null, so only the social and game lists built inside
                    // reportMatchCount can count a user app as matched.
                    reportMatchCount(userApps,null,null);

                    // totalCount is the number of apps offered, and it is shown as the header
                    // count.
                    totalCount = installedApps.size();
                    if (withRecommend){
                        if (mode.equals("A") || mode.equals("B")){
                            // Sorted path: recommended apps are the installed ones named in the
                            // frequent-recommend map, ordered by that map's key order.
                            displayApps = matchByMap(installedApps,freqRecommendApps);
                            buildPageSorted(totalCount,page,displayApps,installedApps);
                        }else {
                            // Mixed path: both maps are null, so matchRecommendApps always falls
                            // back to matchByCountry here.
                            displayApps = matchRecommendApps(installedApps,null,null);
                            buildPageMixed(totalCount,page,displayApps,installedApps);
                        }
                    }else {
                        if (mode.equals("A") || mode.equals("C")){
                            displayApps = matchByMap(installedApps,freqRecommendApps);
                            buildPageSorted(totalCount,page,displayApps,installedApps);
                        }else {
                            displayApps = matchRecommendApps(installedApps,null,null);
                            buildPageMixed(totalCount,page,displayApps,installedApps);
                        }
                    }
                }
            });
        });
    }

    /**
     * Sorts apps in place by the index of each package name in an order list. That list is the
     * recommend_apps resource array when the map is null, else the map's keys in key-set iteration
     * order. A name missing from the list gets index -1 and so sorts before every listed one; with
     * order [x, y], apps y, z, x become z, x, y.
     */
    private void sortByRecommendOrder(List<PackageInfo> apps,Map<String, String> recommendMap) {
        final List<String> order;
        if (recommendMap == null){
            order = Arrays.asList(activity.getResources().getStringArray(R.array.recommend_apps));
        }else {
            order = new ArrayList<>();
            Iterator it = recommendMap.keySet().iterator();
            while (it.hasNext()){
                order.add((String) it.next());
            }
        }
        Collections.sort(apps, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                int index1 = order.indexOf(o1.packageName);
                int index2 = order.indexOf(o2.packageName);
                return index1 > index2 ? 1 : (index1 == index2 ? 0 : -1);
            }
        });
    }

    /**
     * Sorts in place newest first: the comparator returns 1 when o1 was installed earlier, so
     * install times 100, 300, 200 end up as 300, 200, 100.
     */
    private void sortByInstallTime(List<PackageInfo> apps) {
        Collections.sort(apps, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                return (o1.firstInstallTime < o2.firstInstallTime)
                        ? 1 : o1.firstInstallTime == o2.firstInstallTime ? 0 : -1;

            }
        });
    }

    /**
     * Builds the next page from the state left by start, with the same withRecommend and mode
     * choice as start. It returns early without advancing page when neither list has been produced
     * yet.
     */
    public void refresh() {
        view.onDataEmpty();
        if (displayApps == null && installedApps == null) {
            return;
        }
        // Advanced before the background build, so the first refresh after start shows page 2,
        // combined-list indices 25 to 49.
        page++;
        TaskExecutor.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (withRecommend) {
                    if (mode.equals("A") || mode.equals("B")){
                        buildPageSorted(totalCount,page,displayApps,installedApps);
                    }else {
                        buildPageMixed(totalCount,page,displayApps,installedApps);
                    }
                } else {
                    if (mode.equals("A") || mode.equals("C")){
                        buildPageSorted(totalCount,page,displayApps,installedApps);
                    }else {
                        buildPageMixed(totalCount,page,displayApps,installedApps);
                    }
                }

            }
        });

    }

    /**
     * Splits the window of the combined list for this page into a recommended slice and an other
     * slice, converts both and posts them to the UI. The parameters shadow the fields, so the null
     * replacements and the copy below stay local. For example, 4 recommended and 26 other apps
     * give 30 entries: page 1 holds indices 0-3 as recommended and 4-24 as others, and page 2
     * holds the last 5 others with no recommended slice.
     */
    private void buildPageMixed(int totalCount, int page,List<PackageInfo>displayApps ,List<PackageInfo>installApps) {
        if (displayApps == null){
            displayApps = new ArrayList<>();
        }
        if (installApps == null){
            installApps = new ArrayList<>();
        }
        int startNum = (page - 1) * 25;
        int endNum = page * 25;
        List<PackageInfo> displayTmpList = new ArrayList<>();
        List<PackageInfo> recommendTmpList = new ArrayList<>();
        List<PackageInfo> otherTmpList = new ArrayList<>();
        List<AppItem> items = new ArrayList<>();

        // Without withRecommend the recommended list is left out of the combined list entirely, so
        // every app in the window lands in the other slice.
        if (withRecommend) {
            displayTmpList.addAll(displayApps);
            // As in buildPageSorted, the recommended apps are taken out of a copy of the rest.
            installApps = new ArrayList<>(installApps);
            installApps.removeAll(displayApps);
        }
        displayTmpList.addAll(installApps);

        // Entries with an index below size came from displayApps, which is how the loop tells
        // recommended apps from the others.
        int size = displayApps.size();
        for (int i = startNum; i < displayTmpList.size(); i++) {
            // Stops at the end of the page; a start index past the end of the list gives two empty
            // slices and only the UI post.
            if (i >= endNum) {
                break;
            }
            PackageInfo p = displayTmpList.get(i);
            if (i < size && withRecommend) {
                recommendTmpList.add(p);
            } else {
                otherTmpList.add(p);
            }
        }

        List<ApkData> recommendedListData = new ArrayList<>();
        if (recommendTmpList.size() != 0 && withRecommend) {
            List<ApkData> recommendedPackageList = AppDataLoader.toApkDataList(activity, recommendTmpList, true);
            if (recommendedPackageList != null) {
                addRecommendedHeader(page, items, recommendedPackageList);
                recommendedListData.addAll(recommendedPackageList);
            }
        }

        if (otherTmpList.size() != 0 ) {
            // Other apps are shown only when there is no recommended list, when the Once library
            // records FirstShowInstallAppList as done, or when withRecommend is off; otherwise
            // this page carries just the recommended slice.
            if (size == 0 || jonathanfinerty.once.Once.beenDone("FirstShowInstallAppList") || !withRecommend) {
                List<ApkData> otherPackageList = AppDataLoader.toApkDataList(activity, otherTmpList, true);

                if (otherPackageList != null) {
                    // With a non-empty other slice, the recommended slice on this page holds at
                    // most 24 apps. The test therefore passes only on page 1, where startNum is 0,
                    // and later pages append their items without a header.
                    if (startNum <= recommendTmpList.size()) {
                        addAllAppsHeader(totalCount, items, otherPackageList);
                    } else {
                        items.addAll(otherPackageList);
                    }

                }
            }
        }
        List<AppItem> finalItems = items;
        List<ApkData> finalRecommendedListData = recommendedListData;
        // Hands the full item list and the recommended data separately to HomeTaskRunnable on the
        // UI thread; the recommended data is also contained in items.
        TaskExecutor.getInstance().runOnUiThread(HomeTaskRunnable.create(this, finalItems, finalRecommendedListData));//display other apps and recommend apps
    }
    /**
     * Works like buildPageMixed, but it always puts recommended apps first, orders the remaining
     * apps newest-first, and gives them the other-apps header on pages that also hold recommended
     * apps. The window bounds and the i < size test work the same way.
     */
    private void buildPageSorted(int totalCount, int page,List<PackageInfo>displayApps ,List<PackageInfo>installApps) {
        if (displayApps == null){
            displayApps = new ArrayList<>();
        }
        if (installApps == null){
            installApps = new ArrayList<>();
        }

        // Takes the recommended apps out of a copy of the passed installed list so each app
        // appears only once in the combined list, while the shared field keeps them for search.
        installApps = new ArrayList<>(installApps);
        installApps.removeAll(displayApps);
        // Sorting the copy on each call rebuilds the combined list in the same order every time,
        // so consecutive pages continue where the previous one stopped.
        sortByInstallTime(installApps);
        int startNum = (page - 1) * 25;
        int endNum = page * 25;
        List<PackageInfo> displayTmpList = new ArrayList<>();
        List<PackageInfo> recommendTmpList = new ArrayList<>();
        List<PackageInfo> otherTmpList = new ArrayList<>();
        List<AppItem> items = new ArrayList<>();

        displayTmpList.addAll(displayApps);
        displayTmpList.addAll(installApps);

        int size = displayApps.size();
        for (int i = startNum; i < displayTmpList.size(); i++) {
            if (i >= endNum) {
                break;
            }
            PackageInfo p = displayTmpList.get(i);
            if (i < size) {
                recommendTmpList.add(p);
            } else {
                otherTmpList.add(p);
            }
        }

        List<ApkData> recommendedListData = new ArrayList<>();
        // On a page with recommended apps, the remaining apps get an other-apps header whose count
        // is totalCount, which includes the recommended apps too.
        if (recommendTmpList.size() != 0) {
            List<ApkData> recommendedPackageList = AppDataLoader.toApkDataList(activity, recommendTmpList, true);
            if (recommendedPackageList != null) {
                addRecommendedHeader(page, items, recommendedPackageList);
                recommendedListData.addAll(recommendedPackageList);
            }
            List<ApkData> otherPackageList = AppDataLoader.toApkDataList(activity, otherTmpList, true);

            if (otherPackageList != null) {
                // When the other slice is empty the else branch adds nothing, so no header appears
                // without items under it.
                if (otherPackageList.size() > 0 ) {
                    addOtherAppsHeader(totalCount, items, otherPackageList);
                }else {
                    items.addAll(otherPackageList);
                }
            }
        }else {
            List<ApkData> otherPackageList = AppDataLoader.toApkDataList(activity, otherTmpList, true);

            if (otherPackageList != null) {
                // recommendTmpList is empty here, so the test reduces to startNum <= 0 and the
                // all-apps header appears only on page 1.
                if (startNum <= recommendTmpList.size()) {
                    addAllAppsHeader(totalCount, items, otherPackageList);
                } else {
                    items.addAll(otherPackageList);
                }
            }
        }

        TaskExecutor.getInstance().runOnUiThread(HomeTaskRunnable.create(this, items, recommendedListData));
    }

    @Override
    public void stop() {
        // Only clears the loader cache; the package receiver is unregistered separately through
        // stopWatchingPackages.
        loader.clearCache();
    }

    /**
     * Adds a header counting all offered apps, followed by the apps. isFirst is true only when
     * nothing precedes the header on this page, that is, when no recommended items were added.
     */
    private void addAllAppsHeader(int totalCount, List<AppItem> items, List<ApkData> packageList) {
        HeaderItem item = new HeaderItem();
        item.title = activity.getString(R.string.list_app_all);
        item.count = totalCount;
        item.isFirst = items.isEmpty();
        items.add(item);

        items.addAll(packageList);
    }

    /**
     * Same shape as addAllAppsHeader with the other-apps title; isFirst comes out false whenever
     * recommended items were added to the page before it.
     */
    private void addOtherAppsHeader(int totalCount, List<AppItem> items, List<ApkData> packageList) {
        HeaderItem item = new HeaderItem();
        item.title = activity.getString(R.string.list_otherapp_title);
        item.count = totalCount;
        item.isFirst = items.isEmpty();
        items.add(item);

        items.addAll(packageList);
    }

    /**
     * Adds nothing for a null or empty list. The header count is the number of recommended apps on
     * this page rather than in total, and the header is never marked first.
     */
    private void addRecommendedHeader(int page, List<AppItem> items, List<ApkData> packageList) {
        if (packageList == null || packageList.isEmpty()) {
            return;
        }

        HeaderItem item = new HeaderItem();
        item.isFirst = false;
        item.title = activity.getString(R.string.list_app_recommended);
        item.count = packageList.size();

        // the recommended header is shown on the first page only
        if (page == 1) {
            items.add(item);
        }
        items.addAll(packageList);
    }

    /**
     * Chooses recommended apps. With both maps null or empty it uses the country resource match;
     * otherwise it takes up to RECOMMEND_LIMIT apps from matchTopRecommend and reports one event
     * per top match. A summary event follows in both cases, and recommend_num stays 0 in the
     * country branch because only the top branch sets it. A null installed list returns an empty
     * list with no events.
     */
    private List<PackageInfo> matchRecommendApps(List<PackageInfo> installedApps,Map<String ,String> freqApps, Map<String, String> otherApps){
        if(installedApps == null){
            return new ArrayList<PackageInfo>();
        }
        List<PackageInfo> recomendList = new ArrayList<>();
        List<PackageInfo> topRecommendAppList = null;

        int recommendCount = 0;
        if ((freqApps == null || freqApps.size() == 0) && (otherApps == null || otherApps.size() == 0)){
            List<PackageInfo> matchList = matchByCountry(installedApps);
            if (matchList != null && matchList.size() > 0){
                recomendList.addAll(matchList);
            }
        }else {
            topRecommendAppList = matchTopRecommend(installedApps,freqApps,otherApps);
            if(topRecommendAppList != null && topRecommendAppList.size() > 0){
                recomendList.addAll(topRecommendAppList);
                recommendCount = topRecommendAppList.size();
                for (PackageInfo info : topRecommendAppList){
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("package_name",info.packageName);
                        ReportService.reportEvent("cms_recommend_match_pkg",extra);
                        TraceHelper.logEvent("cms_recommend_match_pkg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            JSONObject extra = new JSONObject();
            // Counts are put as strings here, while matchByCountry and reportMatchCount put plain
            // ints.
            extra.put("recommend_num",""+recommendCount);
            extra.put("userapp_num",""+installedApps.size());
            ReportService.reportEvent("cms_recommend_match",extra);
            TraceHelper.logEvent("cms_recommend_match");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recomendList;
    }

    /**
     * Keeps installed apps whose package name maps to a non-null value in recommendMap, then
     * orders them by the map's key order. For example, if the key set iterates b then a, installed
     * a, c, b give [b, a]. A null or empty map switches to the country match ordered by the
     * resource array.
     */
    private List<PackageInfo> matchByMap(List<PackageInfo> installedApps, Map<String, String> recommendMap) {
        if (installedApps == null) {
            return new ArrayList<PackageInfo>();
        }
        List<PackageInfo> recomendList = new ArrayList<>();

        int recommendCount = 0;
        if (recommendMap == null || recommendMap.size() == 0) {
            List<PackageInfo> matchList = matchByCountry(installedApps);
            if (matchList != null && matchList.size() > 0){
                recomendList.addAll(matchList);
            }
            sortByRecommendOrder(recomendList,null);
        }else {
            for (PackageInfo info : installedApps) {
                if (recommendMap != null && recommendMap.get(info.packageName) != null) {
                    recomendList.add(info);
                    recommendCount++;
                }
            }
            sortByRecommendOrder(recomendList,recommendMap);
        }
        return recomendList;
    }

    /**
     * Returns installed apps whose package names appear in the recommend_apps resource array, in
     * the array's order, and reports one event per match plus one with the total. The
     * name-to-package map turns each array entry into a hash lookup; if two installed entries
     * share a name, the later one wins. A null activity gives an empty list without events.
     */
    private List<PackageInfo> matchByCountry(List<PackageInfo> installedApps) {
        if (activity == null) {
            return new ArrayList<>();
        }
        List<PackageInfo> recomendList = new ArrayList<>();

        String[] recommondArr = activity.getResources().getStringArray(R.array.recommend_apps);
        Map<String, PackageInfo> recommendMap = new HashMap<>();
        for (PackageInfo p : installedApps) {
            recommendMap.put(p.packageName, p);
        }

        for (int i = 0; i < recommondArr.length; i++) {
            if (recommendMap.get(recommondArr[i]) != null) {
                recomendList.add(recommendMap.get(recommondArr[i]));
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("pkg",recommondArr[i]);
                    ReportService.reportEvent("match_by_country_pkg",extra);
                    TraceHelper.logEvent("match_by_country_pkg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            JSONObject extra = new JSONObject();
            extra.put("match_num",recomendList.size());
            ReportService.reportEvent("match_by_country",extra);
            TraceHelper.logEvent("match_by_country");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recomendList;
    }

    /**
     * Picks at most RECOMMEND_LIMIT apps in installed-list order: first those in the frequent map,
     * then apps from the other map fill the remaining slots. For example, one frequent match and
     * four other matches give that app followed by the first two other matches. Only a null
     * installed list returns null.
     */
    private List<PackageInfo> matchTopRecommend(List<PackageInfo> installedApps, Map<String, String> freqRecommendMap, Map<String, String> otherRecommendMap) {
        if (installedApps == null){
            return null;
        }
        List<PackageInfo> recomendList = new ArrayList<PackageInfo>();
        int count = 0;

        for (PackageInfo info : installedApps){
            // Stops scanning once the limit is reached, so the count check in the condition below
            // always holds when it is evaluated.
            if (count == RECOMMEND_LIMIT){
                break;
            }
            if (freqRecommendMap != null && freqRecommendMap.get(info.packageName) != null
                    && count<RECOMMEND_LIMIT){
                recomendList.add(info);
                count++;
            }
        }

        // The second pass runs only when the frequent pass left free slots.
        if(count < RECOMMEND_LIMIT){
            for (PackageInfo info : installedApps){
                if (count == RECOMMEND_LIMIT){
                    return recomendList;
                }
                if (otherRecommendMap != null && otherRecommendMap.get(info.packageName) != null
                        && count<RECOMMEND_LIMIT){
                    recomendList.add(info);
                    count++;
                }
            }
        }else {
            return recomendList;
        }
        return recomendList;
    }

    /**
     * Counts user apps whose package appears in any of the four maps, checking them in order. The
     * first hit moves on to the next app, so each app counts at most once, and null maps are
     * skipped. The count is reported with the total number of user apps; a null list reports
     * nothing.
     */
    private void reportMatchCount(List<PackageInfo> userApps, Map<String, String> freqRecommendApps, Map<String, String> otherRecommendApps) {
        if (userApps == null){
            return;
        }
        int count = 0;

        Map<String ,String> socialApps = getSocialApps();
        Map<String ,String> gameApps = getGameApps();

        for (PackageInfo info : userApps){
            if (freqRecommendApps != null && freqRecommendApps.get(info.packageName) != null){
                count++;
                continue;
            }

            if (otherRecommendApps != null && otherRecommendApps.get(info.packageName) != null){
                count++;
                continue;
            }

            if (socialApps != null && socialApps.get(info.packageName) != null){
                count++;
                continue;
            }

            if (gameApps != null && gameApps.get(info.packageName) != null){
                count++;
            }
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("match_num",count);
            extra.put("real_userapp_num",userApps.size());
            ReportService.reportEvent("cms_match_num",extra);
            TraceHelper.logEvent("cms_match_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh map on each call with every package name mapped to itself, so a non-null get
     * means membership.
     */
    private Map<String ,String>getMessagingApps(){
        Map<String ,String> messagingApps = new HashMap<>();
        messagingApps.put("com.facebook.katana","com.facebook.katana");
        messagingApps.put("com.facebook.lite","com.facebook.lite");
        messagingApps.put("com.facebook.orca","com.facebook.orca");
        messagingApps.put("com.whatsapp","com.whatsapp");
        messagingApps.put("com.instagram.android","com.instagram.android");
        messagingApps.put("com.skype.raider","com.skype.raider");
        messagingApps.put("com.viber.voip","com.viber.voip");
        messagingApps.put("com.snapchat.android","com.snapchat.android");
        messagingApps.put("com.bbm","com.bbm");
        messagingApps.put("com.imo.android.imoim","com.imo.android.imoim");
        messagingApps.put("com.imo.android.imoimbeta","com.imo.android.imoimbeta");
        messagingApps.put("jp.naver.line.android","jp.naver.line.android");
        messagingApps.put("com.linecorp.LGRGS","com.linecorp.LGRGS");
        messagingApps.put("com.linecorp.LGGRTHN","com.linecorp.LGGRTHN");
        messagingApps.put("com.tencent.mobileqq","com.tencent.mobileqq");
        messagingApps.put("com.tencent.mm","com.tencent.mm");
        messagingApps.put("com.bsb.hike","com.bsb.hike");
        messagingApps.put("com.supercell.clashofclans","com.supercell.clashofclans");
        messagingApps.put("com.supercell.clashroyale","com.supercell.clashroyale");
        messagingApps.put("com.octro.teenpatti","com.octro.teenpatti");
        return messagingApps;
    }
    /**
     * Self-mapped membership map that reportMatchCount uses for its third check.
     */
    private Map<String ,String>getSocialApps(){
       Map<String ,String> socialApps = new HashMap<>();
       socialApps.put("com.snapchat.android","com.snapchat.android");
       socialApps.put("com.tencent.mm","com.tencent.mm");
       socialApps.put("com.facebook.orca","com.facebook.orca");
       socialApps.put("com.facebook.katana","com.facebook.katana");
       socialApps.put("com.instagram.android","com.instagram.android");
       socialApps.put("com.amazon.mShop.android.shopping","com.amazon.mShop.android.shopping");
       socialApps.put("com.yahoo.mobile.client.android.mail","com.yahoo.mobile.client.android.mail");
       socialApps.put("com.twitter.android","com.twitter.android");
       socialApps.put("com.whatsapp","com.whatsapp");
       socialApps.put("com.supercell.clashroyale","com.supercell.clashroyale");
       return socialApps;
    }
    /**
     * Self-mapped membership map that reportMatchCount uses for its last check.
     */
    private Map<String , String>getGameApps(){
        Map<String ,String> gameApps = new HashMap<>();
        gameApps.put("com.bitmango.go.wordcookies","com.bitmango.go.wordcookies");
        gameApps.put("com.bitstrips.imoji","com.bitstrips.imoji");
        gameApps.put("com.contextlogic.wish","com.contextlogic.wish");
        gameApps.put("com.abtnprojects.ambatana","com.abtnprojects.ambatana");
        gameApps.put("com.turbochilli.rollingsky","com.turbochilli.rollingsky");
        gameApps.put("air.com.hypah.io.slither","air.com.hypah.io.slither");
        gameApps.put("com.steam.photoeditor","com.steam.photoeditor");
        gameApps.put("com.king.bubblewitch3","com.king.bubblewitch3");
        gameApps.put("com.roblox.client","com.roblox.client");
        gameApps.put("com.jb.zcamera","com.jb.zcamera");
        gameApps.put("com.bitmango.go.blockhexapuzzle","com.bitmango.go.blockhexapuzzle");
        gameApps.put("com.epicwaronline.ms","com.epicwaronline.ms");
        gameApps.put("com.ss.android.article.master","com.ss.android.article.master");
        gameApps.put("kik.android","kik.android");
        gameApps.put("io.voodoo.paperio","io.voodoo.paperio");
        gameApps.put("com.lionmobi.powerclean","com.lionmobi.powerclean");
        gameApps.put("com.fingersoft.hcr2","com.fingersoft.hcr2");
        gameApps.put("com.turboc.cleaner","com.turboc.cleaner");
        gameApps.put("com.robtopx.geometryjumplite","com.robtopx.geometryjumplite");
        gameApps.put("com.powerd.cleaner","com.powerd.cleaner");
        gameApps.put("com.mattel.barbiematch3","com.mattel.barbiematch3");
        gameApps.put("net.beautysalongames.android_vampirelovestory","net.beautysalongames.android_vampirelovestory");
        gameApps.put("com.kathleenOswald.solitaireGooglePlay","com.kathleenOswald.solitaireGooglePlay");
        gameApps.put("com.pof.android","com.pof.android");
        gameApps.put("com.walmart.android","com.walmart.android");
        gameApps.put("com.king.candycrushsaga","com.king.candycrushsaga");
        gameApps.put("org.xbmc.kodi","org.xbmc.kodi");
        gameApps.put("com.feelingtouch.zf3d","com.feelingtouch.zf3d");
        gameApps.put("com.linkedin.android","com.linkedin.android");
        gameApps.put("com.oovoo","com.oovoo");
        gameApps.put("com.stupeflix.legend","com.stupeflix.legend");
        gameApps.put("com.tp.emoji.aaa","com.tp.emoji.aaa");
        gameApps.put("com.loudtalks","com.loudtalks");
        gameApps.put("com.imvu.mobilecordova","com.imvu.mobilecordova");
        gameApps.put("co.triller.droid","co.triller.droid");
        gameApps.put("tv.telepathic.hooked","tv.telepathic.hooked");
        gameApps.put("com.gogii.textplus","com.gogii.textplus");
        gameApps.put("get.more.likesforinsta.followers","get.more.likesforinsta.followers");
        gameApps.put("com.repost","com.repost");
        gameApps.put("com.zentertain.freemusic","com.zentertain.freemusic");
        gameApps.put("com.pandora.android","com.pandora.android");
        gameApps.put("com.apps.go.clean.boost.master","com.apps.go.clean.boost.master");
        gameApps.put("com.waze","com.waze");
        gameApps.put("com.kiloo.subwaysurf","com.kiloo.subwaysurf");
        gameApps.put("com.fortafygames.colorswitch","com.fortafygames.colorswitch");
        gameApps.put("com.google.android.apps.youtube.music","com.google.android.apps.youtube.music");
        gameApps.put("com.nordcurrent.canteenhd","com.nordcurrent.canteenhd");
        gameApps.put("co.happybits.marcopolo","co.happybits.marcopolo");
        gameApps.put("com.topfreegames.bikeracefreeworld","com.topfreegames.bikeracefreeworld");
        gameApps.put("com.google.android.apps.youtube.kids","com.google.android.apps.youtube.kids");
        gameApps.put("com.imangi.templerun2","com.imangi.templerun2");
        gameApps.put("com.paypal.android.p2pmobile","com.paypal.android.p2pmobile");
        gameApps.put("com.pinger.textfree","com.pinger.textfree");
        gameApps.put("com.appriss.mobilepatrol","com.appriss.mobilepatrol");
        gameApps.put("com.science.wishboneapp","com.science.wishboneapp");
        gameApps.put("com.fsp.android.friendlocator","com.fsp.android.friendlocator");
        gameApps.put("com.nianticlabs.pokemongo","com.nianticlabs.pokemongo");
        gameApps.put("com.robtopx.geometrydashworld","com.robtopx.geometrydashworld");
        gameApps.put("com.ebay.mobile","com.ebay.mobile");
        gameApps.put("com.ncaa.mmlive.app","com.ncaa.mmlive.app");

        return gameApps;
    }

    @Override
    public ArrayList<PackageInfo> getPackages() {
        if(installedApps == null || installedApps.isEmpty()){
            return new ArrayList<>();
        }
        return new ArrayList<>(installedApps);
    }

    @Override
    public void startWatchingPackages() {
        registerPackageReceiver();
    }

    @Override
    public void stopWatchingPackages() {
        unregisterPackageReceiver();
    }

    private PackageChangeReceiver packageReceiver;

    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and a filter with these actions but no
        // data scheme would not match them.
        filter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        // The null check and reset make a repeated stop a no-op rather than a second
        // unregisterReceiver call on the same receiver.
        if (packageReceiver != null) {
            activity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Inner, non-static receiver so it can reach loader, view and the enclosing presenter.
     */
    class PackageChangeReceiver extends BroadcastReceiver {
        private static final String SCHEME_SEPARATOR = ":";
        private static final String PACKAGE_SCHEME = "package";

        private PackageChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                String packageName = intent.getDataString();
                // Strips the scheme from the data string, so "package:com.example.app" becomes
                // "com.example.app".
                packageName = packageName.substring(packageName.indexOf(SCHEME_SEPARATOR) + 1);
                // Loads fresh data for the package and passes the result to a PackageAddedCallback
                // bound to this presenter; an update is handled the same way as an install.
                loader.getApkData(packageName).done(PackageAddedCallback.create(AppListPresenter.this));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

                String packageName = intent.getDataString();
                packageName = packageName.substring(packageName.indexOf(SCHEME_SEPARATOR) + 1);
                ApkData data = new ApkData();
                data.packageName = packageName;
                // Passes code 1001 with an ApkData that carries only the package name.
                view.onItemUpdated(1001, data);
            }
        }

    }
}
