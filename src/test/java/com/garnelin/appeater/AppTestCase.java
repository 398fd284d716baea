/*
 * Base for the app tests. Before each test it clears static state that the app keeps between tests
 * and makes AsyncTask work run inline. Its helpers install fake apps, record usage, start or
 * restart MainActivity and click through views. Every helper that triggers UI work idles the main
 * looper afterwards, so assertions see the result of posted work.
 */
package com.garnelin.appeater;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnelin.appeater.billing.BillingConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up: the app's singletons start afresh, background tasks run in line, and the tests
 * install the apps they need into Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Holds the fake apk files; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application context;

    @Before
    public void resetApp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing AppManager's static instance through reflection makes its next use build it
        // anew, so nothing loaded by one test leaks into the next.
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        AppUtils.billingHelper = null;
        BillingConnection.setOwned("purchase", false);
        // Runs each AsyncTask's background work on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Settings that a user who has seen the change log and the tutorial has. */
    protected void skipIntroduction() {
        // The app's own defaults are set first. Then the change log is marked shown at 1 and the
        // tutorial as seen, so startMain skips what a first start shows.
        AppUtils.initPreferences(context);
        prefs().edit().putInt("lastChangeLogShown", 1).putBoolean("mainTutorialShown", true).commit();
    }

    protected SharedPreferences prefs() {
        // The app's own preferences file, where counters, sort mode and ignoreList live;
        // setSetting writes to the default file instead.
        return context.getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
    }

    protected void setSetting(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /** Installs an app whose apk is a file of the given size. */
    protected PackageInfo installApp(String packageName, String label, long installTime, long updateTime,
                                     int apkSize, boolean system) throws IOException {
        // The file holds apkSize zero bytes, so its length sets the app's size. Names are per
        // package, so installing the same package twice in one test fails in newFile.
        File apk = folder.newFile(packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkSize]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.lastUpdateTime = updateTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.enabled = true;
        // FLAG_SYSTEM alone marks a system app here; 0 clears every flag.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Each app gets a blank 48 by 48 icon, so its rows and cards have one to draw.
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName,
                new BitmapDrawable(context.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        return info;
    }

    /** Records a use of the app the given minutes ago. */
    protected void useApp(String packageName, int minutesAgo) {
        // The 60000L literal makes the product a long. For 5 minutes this gives now minus 300000
        // ms, which is used as the first, last and last-used time alike.
        long used = System.currentTimeMillis() - minutesAgo * 60000L;
        UsageStatsManager usm = context.getSystemService(UsageStatsManager.class);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(used).setLastTimeStamp(used).setLastTimeUsed(used).build());
    }

    /**
     * Set by startMain and replaced by restartAfterProcessDeath, so restarting or other lifecycle
     * calls need startMain to have run first.
     */
    protected ActivityController<MainActivity> controller;

    /** Starts the app as the launcher does. */
    protected MainActivity startMain() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    /** Keeps the screen's state as the system does before it kills the process, then starts anew from it. */
    protected MainActivity restartAfterProcessDeath() {
        Bundle state = new Bundle();
        // The bundle and the original intent are all that the new activity gets. AppManager is
        // cleared as well, as a new process would start without it.
        controller.pause().saveInstanceState(state).stop();
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class, controller.getIntent()).setup(state);
        idle();
        return controller.get();
    }

    /** Opens the app list from the options menu. */
    protected AppListFragment openList(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_list);
        idle();
        // Fails with ClassCastException if another kind of fragment sits under the tag
        // mainFragment.
        return (AppListFragment) activity.getFragmentManager().findFragmentByTag("mainFragment");
    }

    /** The list's row for the app, as the list view gets it from the adapter. */
    protected static View row(AppListFragment list, String packageName) {
        ListView listView = list.getView().findViewById(R.id.listView_apps);
        for (int ii = 0; ii < list.adapter.getCount(); ii++) {
            if (((AppEntry) list.adapter.getItem(ii)).getPackageName().equals(packageName)) {
                // A new view from getView with no view to reuse, detached from what the list
                // shows.
                return list.adapter.getView(ii, null, listView);
            }
        }
        // No matching item, such as a hidden system app, fails the test here.
        throw new AssertionError("no row for " + packageName);
    }

    protected static void idle() {
        // Runs everything queued on the main looper until it is empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static AlertDialog latestDialog() {
        // Null before any dialog has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }
}
