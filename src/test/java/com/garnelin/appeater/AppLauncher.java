/*
 * Builds a fake device in Robolectric's package and usage-stats shadows, starts MainActivity from
 * its launcher intent, and reads the home cards back out of the view tree by id. Results are only
 * printed and saved as a picture; nothing is asserted, so the run passes whenever every view
 * lookup and the file write succeed.
 */
package com.garnelin.appeater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The start: Robolectric plays the device. It holds a few installed apps, one of them used a minute
 * ago, launches MainActivity through its launcher intent, runs the main looper until idle, then
 * prints what the screen shows and writes a picture of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static final String[][] DEVICE_APPS = {
            {"org.example.notes", "Notes"}, {"org.example.maps", "Maps"}, {"org.example.radio", "Radio"}};

    @Test
    public void launch() throws Exception {
        long now = System.currentTimeMillis();
        // With ii from 0 to 2, Notes was installed 1 day ago, Maps 2 days and Radio 3 days. Notes
        // was updated 3 hours ago, Maps 2 hours and Radio 1 hour. So Notes is the newest install
        // and Radio the newest update.
        for (int ii = 0; ii < DEVICE_APPS.length; ii++) {
            PackageInfo info = new PackageInfo();
            info.packageName = DEVICE_APPS[ii][0];
            info.firstInstallTime = now - (ii + 1) * 86400000L;
            info.lastUpdateTime = now - (DEVICE_APPS.length - ii) * 3600000L;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = DEVICE_APPS[ii][1];
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        UsageStatsManager usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // Only Maps gets a usage record, one minute before now, which makes it the last active
        // app.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName(DEVICE_APPS[1][0]).setFirstTimeStamp(now - 60000)
                .setLastTimeStamp(now - 60000).setLastTimeUsed(now - 60000).build());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work the activity posted during setup, so the cards are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        print(screen, "Last installed", R.id.textView_lastInstalledName, R.id.textView_lastInstalledDetails);
        print(screen, "Last updated", R.id.textView_lastUpdatedName, R.id.textView_lastUpdatedDetails);
        // The last-active card's heading is taken from its own text view instead of a fixed word.
        print(screen, text(screen, R.id.textView_lastActive), R.id.textView_lastActiveName, R.id.textView_lastActiveDetails);
        System.out.println("Apps eaten: " + text(screen, R.id.textView_appsEaten));
        if (screen.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE) {
            print(screen, "Card", R.id.textView_ad_hint_1, R.id.textView_ad_hint_2);
        }
        // Null when no dialog was ever shown, hence the check before reading it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
        }

        // The bitmap takes the decor view's size from the layout pass that setup ran; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File picture = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: " + picture.getAbsolutePath());
    }

    private static String text(View screen, int id) {
        // Throws if the id is missing from the screen or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void print(View screen, String card, int nameId, int detailsId) {
        System.out.println(card + ": " + text(screen, nameId) + " | " + text(screen, detailsId));
    }
}
