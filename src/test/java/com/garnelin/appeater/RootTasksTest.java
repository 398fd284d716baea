/*
 * Checks the root-only jobs from end to end, through the activity, its dialogs, toasts and the
 * appsUninstalled counter: silent uninstall, removal of system apps, disabling from the list's
 * second filter, and clearing app data. enableRoot runs before every test and turns root features
 * on after skipping the introduction. Each test installs its packages before opening the screen.
 * In the disable test a daemon thread plays the device: it waits for pm's answer in the file named
 * by PM_ANSWERS and only then changes the package's state in Robolectric's package manager.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The root jobs run their commands through the su and pm stand-ins in stubs/bin.
 */
public class RootTasksTest extends AppTestCase {

    /**
     * Set by openList or startMain in each test and used for the later clicks and string lookups.
     */
    private MainActivity activity;
    private AppListFragment list;

    @Before
    public void enableRoot() {
        skipIntroduction();
        setSetting("pref_enableRootFeatures", true);
    }

    /**
     * Wraps the base class's openList(activity) and keeps both the activity and the list in
     * fields.
     */
    private void openList() {
        activity = startMain();
        list = openList(activity);
    }

    @Test
    public void silentUninstallRemovesTheApkOfTheSelectedAppAndCountsIt() throws Exception {
        setSetting("pref_silentUninstall", true);
        // The last argument is false here and true for the Clock app in the system-app tests.
        PackageInfo maps = installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        openList();

        // Tapping the info area selects the row, and the uninstall bar then acts on the selection.
        click(row(list, "org.example.maps"), R.id.layout_appInfo);
        click(list.getView(), R.id.layout_uninstall);
        assertEquals(activity.getString(R.string.silentUninstallDialogTitle), shadowOf(latestDialog()).getTitle());
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // With silent uninstall the APK file itself must be gone, the counter must go from 0 to 1,
        // the toast must be formatted with 1, and no uninstall screen may be started.
        assertFalse(new File(maps.applicationInfo.sourceDir).exists());
        assertEquals(1, prefs().getInt("appsUninstalled", 0));
        assertEquals(activity.getString(R.string.silentUninstallTaskSucceeded, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aSystemAppAsksHowToRemoveItAndRevertingUsesTheUninstallScreen() throws Exception {
        setSetting("pref_showSystemApps", true);
        PackageInfo clock = installApp("org.example.clock", "Clock", 1000, 2000, 10, true);
        openList();

        click(row(list, "org.example.clock"), R.id.imageButton_delete);
        assertEquals("Clock", shadowOf(latestDialog()).getTitle());
        // For a system app the positive choice must open the uninstall screen for its package:
        // URI, and the APK must remain, showing that the root path was not taken.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(Uri.parse("package:org.example.clock"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getData());
        assertTrue(new File(clock.applicationInfo.sourceDir).exists());
    }

    @Test
    public void disableModeSendsTheRowsAppThroughTheDisableTaskAndCountsOnlyAppsThatChange() throws Exception {
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        installApp("org.example.notes", "Notes", 3000, 9000, 10, false);
        openList();

        // Navigation item 1 switches the list to filterMode 1, where the delete button disables
        // instead of uninstalling.
        activity.getActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals(1, list.filterMode);
        click(row(list, "org.example.maps"), R.id.imageButton_delete);
        assertEquals(activity.getString(R.string.disableAppsDialogTitleDisable), shadowOf(latestDialog()).getTitle());
        // The device's package manager takes the change once pm has answered the command; the pm
        // stand-in cannot reach Robolectric's.
        Path answers = Paths.get(System.getenv("PM_ANSWERS"));
        // Deleting an answers file left by an earlier run keeps stale output from ending the wait
        // too early.
        Files.deleteIfExists(answers);
        Thread device = new Thread(() -> {
            try {
                // Polls every 10 ms until pm has written that maps is now disabled.
                while (!Files.exists(answers) || !Files.readString(answers).contains("org.example.maps new state: disabled")) {
                    Thread.sleep(10);
                }
                context.getPackageManager().setApplicationEnabledSetting("org.example.maps",
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon, a thread whose wait never ends cannot keep the JVM alive after the test.
        device.setDaemon(true);
        // The thread must already be waiting before the press, because the press starts the task.
        device.start();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(activity.getString(R.string.disableAppsTaskSucceededDisable, 1), ShadowToast.getTextOfLatestToast());

        // No thread changes the state of notes, so the same task reports one failure this time.
        click(row(list, "org.example.notes"), R.id.imageButton_delete);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(activity.getString(R.string.disableAppsTaskFailedDisable, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disableModeOffersOnlyTheSelectedAppsForDisabling() throws Exception {
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        installApp("org.example.notes", "Notes", 3000, 9000, 10, false);
        openList();
        activity.getActionBar().setSelectedNavigationItem(1);
        idle();

        click(row(list, "org.example.maps"), R.id.layout_appInfo);
        click(row(list, "org.example.notes"), R.id.layout_appInfo);
        // A second tap deselects notes, so only maps stays selected and the label reads 1 app.
        click(row(list, "org.example.notes"), R.id.layout_appInfo);
        assertEquals("Disable or enable 1 app", text(list.getView(), R.id.textView_eat));
        click(list.getView(), R.id.layout_uninstall);

        String message = shadowOf(latestDialog()).getMessage().toString();
        // The dialog lists the chosen labels after the message, so it must end with Maps on its
        // own line and never name notes.
        assertTrue(message.endsWith("\nMaps"));
        assertFalse(message.contains("Notes"));
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining runs nothing, so no toast is shown at all.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void tasksThatStartNoShellFinishAndReportTheAppAsFailed() throws Exception {
        installApp("org.example.clock", "Clock", 1000, 2000, 10, true);
        activity = startMain();
        MainFragment main = (MainFragment) activity.getFragmentManager().findFragmentByTag("mainFragment");
        // The tasks are built directly, with the main fragment serving as both callbacks of the
        // manager.
        AppManager manager = AppManager.getInstanceWithCallback(main, main);
        AppEntry clock = new AppEntry(manager);
        clock.packageInfo = context.getPackageManager().getPackageInfo("org.example.clock", 0);

        // Mode 2 takes system apps past the root shell; a total of 0 stands for the apps passed.
        new SilentUninstallTask(main, manager, 2, "Clock", 0).execute(clock);
        idle();
        // The progress maximum is 1 because one app was passed to execute.
        assertEquals(1, ((ProgressDialog) latestDialog()).getMax());
        // The task still finishes and reports the app as failed, with a count of 1.
        assertEquals(activity.getString(R.string.silentUninstallTaskFailed, 1), ShadowToast.getTextOfLatestToast());

        // ClearAppTask on the same system app must also report failure.
        new ClearAppTask(main, clock).execute();
        idle();
        assertEquals(activity.getString(R.string.clearAppTaskFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingAnAppsDataFromTheAppMenuReportsSuccess() throws Exception {
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        activity = startMain();

        click(activity.findViewById(R.id.fragment_container), R.id.layout_lastInstalled);
        // Runs the popup's menu item with id 0; the dialog that follows must name Maps, and
        // accepting it must toast success.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        idle();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().endsWith("Maps"));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();

        assertEquals(activity.getString(R.string.clearAppTaskSucceeded), ShadowToast.getTextOfLatestToast());
    }
}
