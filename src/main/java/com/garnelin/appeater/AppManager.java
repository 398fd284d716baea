/*
 * Holds one shared instance that loads installed packages, sorts them for display, tracks
 * selection and ignore lists, and runs uninstalls one queued app at a time. loadApps fills the app
 * list, and every sort method returns a new list without reordering it. enqueueUninstalls or
 * queueApp fill the queue and call processQueue. Depending on the root and silent-uninstall
 * preferences, processQueue shows a dialog, opens the system uninstall screen, or starts a
 * background task. Dialog and task callbacks re-enter processQueue or onUninstallFinished, which
 * pops the head and continues until the queue is empty, then saves history and notifies the
 * callback. Billing setup chains through PurchaseCheckListener into queryPurchases.
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.AndroidException;
import android.view.View;
import android.widget.PopupMenu;

import com.garnelin.appeater.billing.BillingConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppManager implements AppsChangeListener, ResultListener, PurchasePromptListener,
        UninstallDialogListener, SilentUninstallListener, RootUninstallListener, ClearAppListener {

    /**
     * Created lazily by resetState. Every getInstance variant returns this same object, so all
     * fragments share its queue and list.
     */
    private static AppManager instance = null;
    private Context context;
    Fragment fragment;
    /**
     * Filled by loadApps. The sort methods read it in this order but never reorder it.
     */
    private ArrayList<AppEntry> apps;
    /**
     * The head (peek) is the app being handled now. In a batch, normal apps come before system
     * apps.
     */
    private LinkedList<AppEntry> uninstallQueue;
    /**
     * Apps reported as uninstalled during the current run. They are written to history and cleared
     * when the queue empties.
     */
    private LinkedList<AppEntry> uninstalledApps;
    /**
     * Icon of the current head, captured before its package goes away so that saveIcon can write
     * it.
     */
    private Drawable icon;
    /**
     * Set when an uninstall starts and cleared only by resetQueue. While it is set,
     * enqueueUninstalls and queueApp do nothing.
     */
    private boolean busy;
    private boolean batchMode;
    /**
     * Once true, processQueue starts the work directly instead of showing the confirmation dialog
     * again.
     */
    private boolean singleSilent;
    /**
     * -1 means no choice has been made yet. 0 sends system apps through the system uninstall
     * screen. Any other value puts them in the silent task. The value is set by onActionSelected.
     */
    private int uninstallOption;
    /**
     * Kept in step with the selected flags only through toggleSelected. loadApps resets it to 0.
     */
    private int selectedCount;
    /**
     * Long.MAX_VALUE until the first loadApps call, and again after resetTimestamp.
     */
    private long lastUpdated;
    private SilentUninstallTask uninstallTask;
    private DisableAppsTask disableTask;
    boolean initialized;
    AppEntry sentinelApp;
    private CompletionCallback callback;
    /**
     * Number of system apps at the tail of the queue.
     */
    private int systemCount;

    /**
     * Builds the result by insertion, ascending and case-insensitive. The scan moves past equal
     * labels, so ties keep their apps order. For labels b, A, a the steps are [b], then [A, b],
     * then [A, a, b].
     */
    private ArrayList<AppEntry> sortByName() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        for (AppEntry entry : apps) {
            int ii = 0;
            while (ii < sortList.size() &&
                    entry.getLabel().compareToIgnoreCase(sortList.get(ii).getLabel()) >= 0) {
                ii++;
            }
            sortList.add(ii, entry);
        }
        return sortList;
    }

    /**
     * Descending insertion, newest first. The scan moves past equal times, so a later tie lands
     * after the earlier one. For times 5, 9, 5 the steps are [5], then [9, 5], then [9, 5, 5].
     */
    private ArrayList<AppEntry> sortByInstallDate() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        for (AppEntry entry : apps) {
            int ii = 0;
            while (ii < sortList.size() &&
                    entry.getFirstInstallTime() <= sortList.get(ii).getFirstInstallTime()) {
                ii++;
            }
            sortList.add(ii, entry);
        }
        return sortList;
    }

    /**
     * Same descending, tie-stable insertion as sortByInstallDate, by last update time.
     */
    private ArrayList<AppEntry> sortByUpdateDate() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        for (AppEntry entry : apps) {
            int ii = 0;
            while (ii < sortList.size() &&
                    entry.getLastUpdateTime() <= sortList.get(ii).getLastUpdateTime()) {
                ii++;
            }
            sortList.add(ii, entry);
        }
        return sortList;
    }

    /**
     * Same descending, tie-stable insertion as sortByInstallDate, by apk size.
     */
    private ArrayList<AppEntry> sortBySize() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        for (AppEntry entry : apps) {
            int ii = 0;
            while (ii < sortList.size() &&
                    entry.getSize() <= sortList.get(ii).getSize()) {
                ii++;
            }
            sortList.add(ii, entry);
        }
        return sortList;
    }

    /**
     * Ignored entries are inserted at the growing front index, so they keep their relative order
     * ahead of the rest.
     */
    private ArrayList<AppEntry> sortIgnoredFirst() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        int ii = 0;
        for (AppEntry entry : apps) {
            if (entry.isIgnored()) {
                sortList.add(ii, entry);
                ii++;
            } else {
                sortList.add(entry);
            }
        }
        return sortList;
    }

    /**
     * Each app whose package matches a recent name is placed in that name's slot. Null slots, from
     * names with no loaded app, are skipped. This also sets entry.index as a side effect.
     */
    private ArrayList<AppEntry> sortByRecentTasks() {
        ArrayList<AppEntry> sortList = new ArrayList<>();
        ArrayList<String> recentNames = recentPackageNames();
        AppEntry[] sorting = new AppEntry[recentNames.size()];
        ArrayList<AppEntry> leftOvers = new ArrayList<>();
        for (AppEntry entry : apps) {
            // An index left by an earlier sort no longer counts.
            entry.index = -1;
            for (int ii = 0; ii < recentNames.size(); ii++) {
                String name = recentNames.get(ii);
                if (entry.getPackageName().equals(name)) {
                    sorting[ii] = entry;
                    entry.index = ii;
                    break;
                }
            }
            // Only entries whose index is still negative go to the tail, in apps order.
            if (entry.index < 0) {
                leftOvers.add(entry);
            }
        }
        for (AppEntry entry : sorting) {
            if (entry != null) {
                sortList.add(entry);
            }
        }
        for (AppEntry entry : leftOvers) {
            sortList.add(entry);
        }
        return sortList;
    }

    /**
     * Returns package names, most recent first.
     */
    private ArrayList<String> recentPackageNames() {
        ArrayList<String> names = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent settingsIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            UsageStatsManager usm = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window is the last hour: 1000 * 60 * 60 = 3,600,000 ms before now.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 60, time);
            if (appList != null) {
                // The TreeMap is keyed by last-used time, so two packages with the same time keep
                // only the one put last.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }

                if (!mySortedMap.isEmpty()) {
                    for (Long key : mySortedMap.keySet()) {
                        UsageStats usageStats = mySortedMap.get(key);
                        // Keys iterate in ascending order, and each name is inserted at index 0,
                        // so the newest ends up first.
                        names.add(0, usageStats.getPackageName());
                    }
                }
            }
        } else {
            ActivityManager myManager = (ActivityManager) getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> list = myManager
                    .getRecentTasks(32, 0);
            if (list != null) {
                for (int ii = 0; ii < list.size(); ii++) {
                    ActivityManager.RecentTaskInfo recentLogInfo = list.get(ii);
                    Intent intent = recentLogInfo.baseIntent;
                    if (intent != null) {
                        ComponentName cName = intent.getComponent();
                        if (cName != null) {
                            String packageName = cName.getPackageName();
                            if (packageName != null) {
                                names.add(packageName);
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    /**
     * Acts only on the queue head. Without the root-features preference, every app goes to the
     * system uninstall screen.
     */
    private void processQueue() {
        busy = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        AppEntry app = uninstallQueue.peek();
        // Root branch, in batch with silent uninstall: choose an option if system apps are queued,
        // then confirm through the result dialog, then start one task. Root branch otherwise: each
        // system app asks for an option and is then launched or run as a one-app task, and normal
        // apps are launched.
        if (preferences.getBoolean("pref_enableRootFeatures", false)) {
            if (batchMode) {
                if (preferences.getBoolean("pref_silentUninstall", false)) {
                    if (systemCount > 0) {
                        // The dialog's choice comes back through onActionSelected, which re-enters
                        // here with uninstallOption set.
                        if (uninstallOption == -1) {
                            new RootUninstallDialogFragment(this).show(fragment.getFragmentManager(), "SystemUninstallOption");
                            // With a single queued app the confirmation dialog is skipped later.
                            if (uninstallQueue.size() == 1) {
                                singleSilent = true;
                            }
                        } else {
                            if (!singleSilent) {
                                new UninstallResultDialogFragment(this,
                                        uninstallQueue.size(), systemCount, uninstallOption)
                                        .show(fragment.getFragmentManager(), "SilentUninstall");
                            } else {
                                // With option 0 a system head uses the uninstall screen. Because
                                // normal apps are queued first, a normal head starts the task
                                // instead, and startUninstallTask then leaves out the system tail.
                                if (app.isSystemApp() && uninstallOption == 0) {
                                    launchUninstall();
                                } else if (uninstallTask == null) {
                                    startUninstallTask(uninstallQueue);
                                }
                            }
                        }
                    } else {
                        if (!singleSilent) {
                            // With no system apps queued, the dialog always gets option 1. The
                            // task that follows receives uninstallOption, which is not 0 unless it
                            // was chosen earlier, so it takes the whole queue.
                            new UninstallResultDialogFragment(this, uninstallQueue.size(),
                                    systemCount, 1)
                                    .show(fragment.getFragmentManager(), "SilentUninstall");
                        } else {
                            if (uninstallTask == null) {
                                startUninstallTask(uninstallQueue);
                            }
                        }
                    }
                } else if (app.isSystemApp()) {
                    if (uninstallOption == -1) {
                        new RootUninstallDialogFragment(this, app.getLabel())
                                .show(fragment.getFragmentManager(), "SystemUninstallOption");
                    } else if (uninstallOption == 0) {
                        launchUninstall();
                    } else {
                        if (uninstallTask == null) {
                            // A one-element list, so only the head goes to the task.
                            LinkedList<AppEntry> appList = new LinkedList<>();
                            appList.add(app);
                            startUninstallTask(appList);
                        }
                    }
                } else {
                    launchUninstall();
                }
            } else {
                if (app.isSystemApp()) {
                    if (uninstallOption == -1) {
                        new RootUninstallDialogFragment(this, app.getLabel())
                                .show(fragment.getFragmentManager(), "SystemUninstallOption");
                    } else if (uninstallOption == 0) {
                        launchUninstall();
                    } else {
                        LinkedList<AppEntry> appList = new LinkedList<>();
                        appList.add(app);
                        startUninstallTask(appList);
                    }
                } else {
                    launchUninstall();
                }
            }
        } else {
            launchUninstall();
        }
    }

    /**
     * The icon and version are read before launch, because once the package is gone they can no
     * longer be looked up. saveIcon and the history entry need them then.
     */
    private void launchUninstall() {
        AppEntry app = uninstallQueue.peek();
        app.getVersionName();
        icon = null;
        try {
            icon = getContext().getPackageManager().getApplicationIcon(app.getPackageName());
        } catch (AndroidException e) {
            // Package lookup failures, such as NameNotFoundException, which is an
            // AndroidException, fall back to the platform default icon.
            icon = getContext().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        Uri packageUri = Uri.parse("package:" + app.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // Request code 200 identifies this result in the fragment's onActivityResult.
        fragment.startActivityForResult(uninstallIntent, 200);
    }

    private void startUninstallTask(LinkedList<AppEntry> queue) {
        AppEntry[] entries;
        // With option 0 the system apps, queued last, are left out of the task
        if (uninstallOption == 0) {
            // Example: three normal apps and two system apps with option 0 give three entries, the
            // normal ones, because system apps sit at the tail.
            entries = new AppEntry[queue.size() - systemCount];
        } else {
            entries = new AppEntry[queue.size()];
        }
        for (int ii = 0; ii < entries.length; ii++) {
            entries[ii] = queue.get(ii);
        }
        // The first entry's label and the entry count are handed to the task along with the chosen
        // option.
        uninstallTask = new SilentUninstallTask(fragment, this, uninstallOption, entries[0].getLabel(), entries.length);
        uninstallTask.execute(entries);
    }

    /**
     * Prefers fragment.getActivity() when the fragment is set and that value is non-null.
     * Otherwise it returns the stored context, which getInstanceForFragment sets to null.
     */
    final Context getContext() {
        return (fragment != null && fragment.getActivity() != null)
                ? fragment.getActivity() : context;
    }

    /**
     * Creates the instance on first use and sets the context. A fragment set earlier is kept, so
     * getContext still prefers that fragment's activity.
     */
    public static AppManager getInstance(Context context) {
        if (instance == null) {
            resetState();
        }
        instance.context = context;
        return instance;
    }

    public static AppManager getInstanceForFragment(Fragment fragment) {
        if (instance == null) {
            resetState();
        }
        instance.fragment = fragment;
        // The stored context and callback are cleared, so getContext depends on the fragment being
        // attached and completion goes unreported unless getInstanceWithCallback sets a callback.
        instance.context = null;
        instance.callback = null;
        return instance;
    }

    public static AppManager getInstanceWithCallback(Fragment fragment, CompletionCallback callback) {
        AppManager manager = AppManager.getInstanceForFragment(fragment);
        manager.callback = callback;
        return manager;
    }

    /**
     * Builds a fresh instance with an empty queue and list and no option chosen, and drops the
     * shared billing helper reference.
     */
    private static void resetState() {
        instance = new AppManager();
        instance.lastUpdated = Long.MAX_VALUE;
        instance.initialized = false;
        AppUtils.billingHelper = null;
        instance.apps = new ArrayList<>();
        instance.uninstallQueue = new LinkedList<>();
        instance.uninstalledApps = new LinkedList<>();
        instance.icon = null;
        instance.busy = false;
        instance.batchMode = false;
        instance.systemCount = 0;
        instance.singleSilent = false;
        instance.uninstallOption = -1;
        instance.uninstallTask = null;
        instance.disableTask = null;
        instance.createSentinel();
    }

    private void createSentinel() {
        sentinelApp = new AppEntry(this);
        // The sentinel is the starting value in getLastInstalledApp, getLastUpdatedApp and getMostRecentApp.
        // It is returned when no entry qualifies.
        sentinelApp.pinned = true;
    }

    /**
     * Any previous helper is disposed before a new one is built. The setup result arrives in
     * PurchaseCheckListener, which calls queryPurchases on success.
     */
    private void initBilling(PurchasePromptListener callback) {
        String publicKey = AppUtils.getPublicKey();
        if (AppUtils.billingHelper != null) {
            AppUtils.billingHelper.dispose();
            AppUtils.billingHelper = null;
        }
        AppUtils.billingHelper = new BillingConnection(getContext(), publicKey);
        AppUtils.billingHelper.startSetup(new PurchaseCheckListener(this, callback));
    }

    /**
     * Needs AppUtils.billingHelper set by initBilling. The owned-purchase result for the
     * "purchase" SKU goes to PurchaseCheckHandler.
     */
    void queryPurchases(PurchasePromptListener callback) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("purchase");
        AppUtils.billingHelper.queryOwnedPurchases(true, skuList,
                new PurchaseCheckHandler(this, callback));
    }

    @Override
    public void onPurchaseRequested(PurchasePromptListener callback, Activity activity) {
        // 10001 is the request code passed with the purchase flow.
        AppUtils.billingHelper.launchPurchaseFlow(activity, "purchase",
                10001, new PurchaseUpdateHandler(this, callback));
    }

    /**
     * Replaces the list with new entries, so the selection count restarts at 0. System packages
     * are kept only when includeSystem is true. The queue is reset, and the load time is stored
     * and returned.
     */
    public long loadApps(boolean includeSystem) {
        apps.clear();
        selectedCount = 0;
        List<PackageInfo> installedPackages = getContext().getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo info : installedPackages) {
            AppEntry entry = new AppEntry(this);
            entry.packageInfo = info;
            if (includeSystem || !entry.isSystemApp()) {
                apps.add(entry);
            }
        }

        resetQueue();

        lastUpdated = Calendar.getInstance().getTimeInMillis();
        return lastUpdated;
    }

    /**
     * Ignored while busy. Only selected entries are queued, normal ones first and system ones
     * last. Example: selected [SysA, B, SysC, D] gives the queue [B, D, SysA, SysC] with
     * systemCount 2. An empty selection queues nothing and leaves busy false.
     */
    public void enqueueUninstalls(ArrayList<AppEntry> entries) {
        if (!isBatchRunning()) {
            uninstallQueue.clear();
            systemCount = 0;
            ArrayList<AppEntry> normalApps = new ArrayList<>();
            ArrayList<AppEntry> systemApps = new ArrayList<>();
            for (AppEntry entry : entries) {
                if (entry.selected) {
                    if (entry.isSystemApp()) {
                        systemCount++;
                        systemApps.add(entry);
                    } else {
                        normalApps.add(entry);
                    }
                }
            }
            uninstallQueue.addAll(normalApps);
            uninstallQueue.addAll(systemApps);
            if (!uninstallQueue.isEmpty()) {
                batchMode = true;
                processQueue();
            }
        }
    }

    /**
     * Appends to whatever is already queued. uninstallApp resets the queue first for a clean
     * single run.
     */
    public void queueApp(AppEntry app) {
        if (!isBatchRunning()) {
            batchMode = false;
            uninstallQueue.add(app);
            busy = true;
            processQueue();
        }
    }

    /**
     * This also clears uninstalledApps, so history must be saved before calling it.
     */
    public void resetQueue() {
        uninstallQueue.clear();
        uninstalledApps.clear();
        icon = null;
        busy = false;
        batchMode = false;
        systemCount = 0;
        uninstallOption = -1;
        singleSilent = false;
    }

    public void uninstallApp(AppEntry app) {
        resetQueue();
        queueApp(app);
    }

    /**
     * Codes: 0 name, 1 install date, 2 update date, 3 size, 4 system apps first, 5 recent use, 6
     * disabled apps first, 7 ignored apps first. Any other value sorts by install date.
     */
    public ArrayList<AppEntry> getSortedApps(int sortBy) {
        ArrayList<AppEntry> sortedList = new ArrayList<>();
        switch (sortBy) {
            case 0:
                sortedList = sortByName();
                break;
            case 1:
                sortedList = sortByInstallDate();
                break;
            case 2:
                sortedList = sortByUpdateDate();
                break;
            case 3:
                sortedList = sortBySize();
                break;
            case 4:
                sortedList = getAppsSystemFirst(false);
                break;
            case 5:
                sortedList = sortByRecentTasks();
                break;
            case 6:
                sortedList = getAppsSelectedFirst(false);
                break;
            case 7:
                sortedList = sortIgnoredFirst();
                break;
            default:
                sortedList = sortByInstallDate();
                break;
        }
        return sortedList;
    }

    /**
     * Passing false puts system apps first and passing true puts user apps first. Both groups keep
     * their apps order.
     */
    public ArrayList<AppEntry> getAppsSystemFirst(boolean systemFirst) {
        ArrayList<AppEntry> systemList = new ArrayList<>();
        ArrayList<AppEntry> userList = new ArrayList<>();
        ArrayList<AppEntry> sortedList = new ArrayList<>();
        for (AppEntry app : apps) {
            if (app.isSystemApp()) {
                systemList.add(app);
            } else {
                userList.add(app);
            }
        }
        if (systemFirst) {
            sortedList.addAll(userList);
            sortedList.addAll(systemList);
        } else {
            sortedList.addAll(systemList);
            sortedList.addAll(userList);
        }
        return sortedList;
    }

    /**
     * The split is by isDisabled, not by selection. Passing false puts disabled apps first.
     */
    public ArrayList<AppEntry> getAppsSelectedFirst(boolean deselectedFirst) {
        ArrayList<AppEntry> selectedList = new ArrayList<>();
        ArrayList<AppEntry> deselectedList = new ArrayList<>();
        ArrayList<AppEntry> sortedList = new ArrayList<>();
        for (AppEntry app : apps) {
            if (app.isDisabled()) {
                selectedList.add(app);
            } else {
                deselectedList.add(app);
            }
        }
        if (deselectedFirst) {
            sortedList.addAll(deselectedList);
            sortedList.addAll(selectedList);
        } else {
            sortedList.addAll(selectedList);
            sortedList.addAll(deselectedList);
        }
        return sortedList;
    }

    /**
     * Cancels with interruption. The task fields are left set until the tasks' own completion
     * callbacks clear them.
     */
    public void cancelTasks() {
        if (uninstallTask != null) {
            uninstallTask.cancel(true);
        }
        if (disableTask != null) {
            disableTask.cancel(true);
        }
    }

    public void showAppMenu(View view, AppEntry app) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.setOnMenuItemClickListener(new AppMenuListener(this, app));
        menu.inflate(R.menu.app);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences.getBoolean("pref_enableRootFeatures", false)) {
            // The clear item, with order 4, exists only when root features are enabled.
            menu.getMenu().add(0, 0, 4,
                    R.string.clear).setOnMenuItemClickListener(
                    new ClearAppMenuListener(this, this, app));
        }
        menu.show();
    }

    /**
     * If nothing is selected, selects every non-ignored app in the given list. Otherwise it
     * deselects the selected ones. Example: selectedCount 0 and three apps, one ignored, leaves
     * two selected with a count of 2.
     */
    public void toggleSelection(ArrayList<AppEntry> apps) {
        boolean selectAll = selectedCount == 0;
        for (AppEntry app : apps) {
            if (selectAll) {
                if (!app.isIgnored()) {
                    toggleSelected(app);
                }
            } else {
                if (app.selected) {
                    toggleSelected(app);
                }
            }
        }
    }

    /**
     * The only place selectedCount changes apart from loadApps. Setting the flag directly would
     * leave the count wrong.
     */
    public void toggleSelected(AppEntry app) {
        if (app.selected) {
            app.selected = false;
            selectedCount--;
        } else {
            app.selected = true;
            selectedCount++;
        }
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public void onAppUninstalled(boolean success, Drawable icon) {
        this.icon = icon;
        onUninstallFinished(success);
    }

    public void toggleIgnored(AppEntry app) {
        SharedPreferences preferences = getContext().getSharedPreferences(
                "com.garnelin.appeater", Context.MODE_PRIVATE);
        // The stored set is copied before editing because a set returned by getStringSet must not
        // be modified.
        Set<String> ignored = preferences.getStringSet("ignoreList", new HashSet<String>());
        Set<String> updatedSet = new HashSet<>();
        for (String s : ignored) {
            updatedSet.add(s);
        }
        if (app.isIgnored()) {
            updatedSet.remove(app.getPackageName());
        } else {
            updatedSet.add(app.getPackageName());
        }
        // commit writes synchronously, so a read that follows sees the change.
        preferences.edit().putStringSet("ignoreList", updatedSet).commit();
    }

    /**
     * A true argument means the head was removed. The counter is bumped, the head is recorded, and
     * its icon is saved, all before the pop, because saveIcon reads the head. Example: a stored
     * count of 4 becomes 5.
     */
    public void onUninstallFinished(boolean uninstallPending) {
        if (uninstallPending) {
            SharedPreferences preferences = getContext().getSharedPreferences(
                    "com.garnelin.appeater", Context.MODE_PRIVATE);
            int count = preferences.getInt("appsUninstalled", 0);
            preferences.edit()
                    .putInt("appsUninstalled", ++count).apply();
            uninstalledApps.add(uninstallQueue.peek());
            saveIcon();
        }
        if (!uninstallQueue.isEmpty()) {
            uninstallQueue.pop();
            boolean silentEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("pref_silentUninstall", false);
            // Without silent uninstall, the option and confirmation are reset so the next app asks
            // again.
            if (!silentEnabled) {
                uninstallOption = -1;
                singleSilent = false;
            }
        }
        if (!uninstallQueue.isEmpty()) {
            processQueue();
        } else {
            // Computed before resetQueue empties uninstalledApps. History is saved before the
            // reset for the same reason.
            boolean isChanged = !uninstalledApps.isEmpty();
            saveUninstallHistory();
            resetQueue();
            if (callback != null) {
                callback.onDone(isChanged);
            }
        }
    }

    /**
     * The file name is history.<package>.png in app-private storage. Any old file is deleted
     * first, so an icon that is not a bitmap leaves no file. PNG ignores the quality value 90.
     * Errors are swallowed.
     */
    private void saveIcon() {
        String fileName = "history." + uninstallQueue.peek().getPackageName() + ".png";
        File file = getContext().getFileStreamPath(fileName);
        if (file.exists()) {
            file.delete();
        }
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            FileOutputStream fos = null;
            try {
                fos = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                Bitmap b = ((BitmapDrawable) icon).getBitmap();
                if (b != null) {
                    Bitmap out = Bitmap.createScaledBitmap(b, 96, 96, false);
                    out.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    private void saveUninstallHistory() {
        SharedPreferences preferences = getContext().getSharedPreferences(
                "com.garnelin.appeater", Context.MODE_PRIVATE);
        Set<String> history = preferences.getStringSet("uninstallHistory",
                new HashSet<String>());
        Set<String> updatedSet = new HashSet<>();
        for (String s : history) {
            updatedSet.add(s);
        }
        for (AppEntry app : uninstalledApps) {
            // Entries are stored as toXml strings, so identical strings collapse into one set
            // entry.
            updatedSet.add(app.toXml());
        }
        preferences.edit().putStringSet("uninstallHistory", updatedSet).apply();
    }

    @Override
    public void clearApp(AppEntry app) {
        new ClearAppTask(fragment, app).execute(app);
    }

    @Override
    public void onDialogDismissed() {
        if (PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_silentUninstall", false)) {
            resetQueue();
        }
        onUninstallFinished(false);
    }

    @Override
    public void onUninstallConfirmed() {
        // Marks the run confirmed so processQueue starts the work rather than showing the dialog
        // again.
        singleSilent = true;
        processQueue();
    }

    @Override
    public void onUninstallDismissed() {
        resetQueue();
        onUninstallFinished(false);
    }

    /**
     * With more than one app, the selected ones are the targets. enable stays true only if every
     * target is already disabled, so a mixed set gets disabled. Example: two selected apps, one
     * disabled, give enable false. A single app is toggled whether or not it is selected. With no
     * targets no dialog is shown.
     */
    public void disableApps(AppEntry... appArray) {
        ArrayList<AppEntry> targets = new ArrayList<>();
        boolean enable = true;
        if (appArray.length > 1) {
            for (AppEntry app : appArray) {
                if (app.selected) {
                    targets.add(app);
                    if (!app.isDisabled()) {
                        enable = false;
                    }
                }
            }
        } else {
            targets.add(appArray[0]);
            enable = appArray[0].isDisabled();
        }
        AppEntry[] apps = new AppEntry[targets.size()];
        for (int ii = 0; ii < apps.length; ii++) {
            apps[ii] = targets.get(ii);
        }
        if (apps.length > 0) {
            DisableAppsDialogFragment dialog = new DisableAppsDialogFragment(this, apps, enable);
            dialog.show(fragment.getFragmentManager(), "DisableApps");
        }
    }

    @Override
    public void onAppsToggled(AppEntry[] apps, boolean enable) {
        disableTask = new DisableAppsTask(fragment, this, enable, apps);
        disableTask.execute(apps);
    }

    @Override
    public void onActionSelected(int action) {
        uninstallOption = action;
        processQueue();
    }

    @Override
    public void onUninstallComplete() {
        // Cleared so that a later processQueue can start a new task. Only an empty queue ends the
        // run here.
        uninstallTask = null;
        if (uninstallQueue.isEmpty()) {
            onUninstallFinished(false);
        }
    }

    @Override
    public void onFinished() {
        disableTask = null;
        // callback must be non-null, as set by getInstanceWithCallback.
        callback.onDone();
    }

    public void initIfNeeded() {
        if (!initialized) {
            initBilling(this);
        }
    }

    /**
     * Reads the context field directly, so it needs a context from getInstance, not
     * getInstanceForFragment. Only MODE_ALLOWED counts as access. Before Lollipop it always
     * returns true.
     */
    public boolean hasUsageAccess() {
        boolean hasAccess = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
                hasAccess = mode == AppOpsManager.MODE_ALLOWED;
            } catch (PackageManager.NameNotFoundException e) {
                hasAccess = false;
            }
        }
        return hasAccess;
    }

    /**
     * Keeps the non-ignored entry with the largest getFirstInstallTime(); on a tie the earlier one
     * stays.
     */
    public AppEntry getLastInstalledApp() {
        AppEntry newest = sentinelApp;
        for (AppEntry entry : apps) {
            if (!entry.isIgnored() && entry.getFirstInstallTime() > newest.getFirstInstallTime()) {
                newest = entry;
            }
        }
        return newest;
    }

    /**
     * Keeps the non-ignored entry with the largest getLastUpdateTime(); on a tie the earlier one
     * stays.
     */
    public AppEntry getLastUpdatedApp() {
        AppEntry newest = sentinelApp;
        for (AppEntry entry : apps) {
            if (!entry.isIgnored() && entry.getLastUpdateTime() > newest.getLastUpdateTime()) {
                newest = entry;
            }
        }
        return newest;
    }

    /**
     * Takes the first recent package that is neither ignored nor a system app. A name that is no
     * longer installed is skipped; with none left, the sentinel is returned.
     */
    public AppEntry getMostRecentApp() {
        AppEntry recent = sentinelApp;
        ArrayList<String> names = recentPackageNames();
        if (names.size() > 0) {
            PackageManager manager = getContext().getPackageManager();
            for (String name : names) {
                AppEntry entry = new AppEntry(this);
                try {
                    entry.packageInfo = manager.getPackageInfo(name,
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if (!entry.isIgnored() && !entry.isSystemApp()) {
                    recent = entry;
                    break;
                }
            }
        }
        return recent;
    }

    /**
     * Stops at the first loaded package that the package manager no longer knows.
     */
    public boolean hasMissingPackages() {
        boolean missing = false;
        PackageManager manager = getContext().getPackageManager();
        for (int ii = 0; ii < apps.size(); ii++) {
            AppEntry entry = apps.get(ii);
            try {
                manager.getPackageInfo(
                        entry.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                missing = true;
                break;
            }
        }

        return missing;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Counts stored names, including packages that are not loaded or no longer installed.
     */
    public int getIgnoredCount() {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "com.garnelin.appeater", Context.MODE_PRIVATE);
        Set<String> ignored = prefs.getStringSet("ignoreList", new HashSet<String>());
        return ignored.size();
    }

    /**
     * Replaces the whole list: with true it holds every loaded package, and with false it is
     * empty.
     */
    public void saveIgnoreList(boolean ignoreAll) {
        SharedPreferences preferences = getContext().getSharedPreferences(
                "com.garnelin.appeater", Context.MODE_PRIVATE);
        Set<String> updatedSet = new HashSet<>();
        if (ignoreAll) {
            for (AppEntry app : apps) {
                updatedSet.add(app.getPackageName());
            }
        }
        preferences.edit().putStringSet("ignoreList", updatedSet).commit();
    }

    /**
     * busy is also set for single uninstalls, not only batches.
     */
    public boolean isBatchRunning() {
        return busy;
    }

    public void resetTimestamp() {
        lastUpdated = Long.MAX_VALUE;
    }

    @Override
    public void onPurchaseDeclined() {
        if (!uninstallQueue.isEmpty()) {
            processQueue();
        } else {
            resetQueue();
        }
    }

    public void sendWidgetUpdate() {
        Intent intent = new Intent();
        // Sends an implicit broadcast with a custom action. It is skipped when no context is
        // available.
        intent.setAction("com.garnelin.appeater.UPDATE_WIDGET");
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }

    public long refreshWithPrefs() {
        return loadApps(PreferenceManager
                .getDefaultSharedPreferences(getContext()).getBoolean(
                        "pref_showSystemApps", false));
    }

}
