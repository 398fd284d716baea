/*
 * Tests the home screen's three cards (newest install, newest update and last used app) and what
 * their buttons, menus and the options menu start. Most tests share one device of three apps and
 * act by clicking a card's layout. They then either read the card texts again or take the next
 * intent the activity started and answer it with a result.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

public class HomeScreenTest extends AppTestCase {

    private MainActivity activity;

    /**
     * Install times Notes 3000, Maps 5000 and Radio 1000 make Maps the newest install. Update
     * times 9000, 6000 and 2000 make Notes the newest update. Radio, used 3 minutes ago, is the
     * last used.
     */
    private View startWithThreeApps() throws Exception {
        skipIntroduction();
        installApp("org.example.notes", "Notes", 3000, 9000, 10, false);
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        installApp("org.example.radio", "Radio", 1000, 2000, 10, false);
        useApp("org.example.radio", 3);
        activity = startMain();
        // The container holds the home fragment, and the cards are read from inside it.
        return activity.findViewById(R.id.fragment_container);
    }

    @Test
    public void startShowsTheNewestInstalledTheNewestUpdatedAndTheLastUsedApp() throws Exception {
        View screen = startWithThreeApps();

        assertEquals("Maps", text(screen, R.id.textView_lastInstalledName));
        assertEquals("Notes", text(screen, R.id.textView_lastUpdatedName));
        assertEquals("Radio", text(screen, R.id.textView_lastActiveName));
        assertEquals("0", text(screen, R.id.textView_appsEaten));
    }

    @Test
    public void firstStartShowsTheChangeLogAndThenTheTutorial() {
        // No skipIntroduction here, so this is a first start: the change log dialog is up and
        // nothing has been started yet.
        activity = startMain();
        assertEquals(activity.getString(R.string.changeLogTitle), shadowOf(latestDialog()).getTitle());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        // Confirming stores lastChangeLogShown as 1 and only then starts the tutorial.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, prefs().getInt("lastChangeLogShown", 0));
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eatingAnAppFromACardCountsItKeepsItInTheHistoryAndReloadsTheCards() throws Exception {
        View screen = startWithThreeApps();

        // Eat on the newest-install card asks for Maps' uninstall, with request code 200 and
        // ACTION_UNINSTALL_PACKAGE.
        click(screen, R.id.layout_lastInstalledDelete);
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, uninstall.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:org.example.maps"), uninstall.intent.getData());

        // The package is removed before the OK result comes back, so the reload finds Notes,
        // installed at 3000, as the newest install.
        shadowOf(context.getPackageManager()).deletePackage("org.example.maps");
        shadowOf(activity).receiveResult(uninstall.intent, android.app.Activity.RESULT_OK, null);
        idle();

        assertEquals("1", text(screen, R.id.textView_appsEaten));
        assertEquals("Notes", text(screen, R.id.textView_lastInstalledName));
        // One history entry for Maps, and its icon saved as history.org.example.maps.png.
        Set<String> history = prefs().getStringSet("uninstallHistory", null);
        assertEquals(1, history.size());
        assertTrue(history.iterator().next().startsWith("<PACKAGE>org.example.maps</PACKAGE><NAME>Maps</NAME>"));
        assertTrue(context.getFileStreamPath("history.org.example.maps.png").exists());

        // showFragment(1) shows the history; with pref_showAppVersion on, the row reads the label
        // plus the versionName 1.0 that installApp set.
        setSetting("pref_showAppVersion", true);
        activity.showFragment(1);
        idle();
        ListView list = activity.findViewById(R.id.listView_apps);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maps 1.0", text(list.getAdapter().getView(0, null, list), R.id.textView_name));
    }

    @Test
    public void eatingTheLastUsedAppShowsTheAppUsedBeforeIt() throws Exception {
        // Maps was used 8 minutes ago, earlier than Radio's 3, so once Radio is gone, Maps is the
        // last used.
        useApp("org.example.maps", 8);
        View screen = startWithThreeApps();

        click(screen, R.id.layout_lastActiveDelete);
        shadowOf(context.getPackageManager()).deletePackage("org.example.radio");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, null);
        idle();

        assertEquals("Maps", text(screen, R.id.textView_lastActiveName));
    }

    @Test
    public void aCancelledUninstallCountsNothing() throws Exception {
        View screen = startWithThreeApps();

        click(screen, R.id.layout_lastUpdatedDelete);
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("package:org.example.notes"), uninstall.intent.getData());
        // After the cancel, the counter stays 0 and the stored history set is present but empty.
        shadowOf(activity).receiveResult(uninstall.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();

        assertEquals("0", text(screen, R.id.textView_appsEaten));
        assertTrue(prefs().getStringSet("uninstallHistory", null).isEmpty());
    }

    @Test
    public void aLockedAppLeavesTheCardsOnReload() throws Exception {
        View screen = startWithThreeApps();

        // Locking Maps turns the card's lock label into unlock and its eat label into reload, and
        // stores Maps in ignoreList.
        click(screen, R.id.layout_lastInstalledLock);
        assertEquals(activity.getString(R.string.unlock), text(screen, R.id.textView_lastInstalledLock));
        assertEquals(activity.getString(R.string.reload), text(screen, R.id.textView_lastInstalledDelete));
        assertTrue(prefs().getStringSet("ignoreList", null).contains("org.example.maps"));

        // Reload on a locked card starts no uninstall. The card moves on to the next newest
        // install, Notes, and its lock button then locks Notes.
        click(screen, R.id.layout_lastInstalledDelete);
        assertEquals("Notes", text(screen, R.id.textView_lastInstalledName));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        click(screen, R.id.layout_lastInstalledLock);
        assertEquals(activity.getString(R.string.unlock), text(screen, R.id.textView_lastInstalledLock));
        assertTrue(prefs().getStringSet("ignoreList", null).contains("org.example.notes"));
    }

    @Test
    public void theAppMenuOpensTheStorePageAndSharesTheApp() throws Exception {
        View screen = startWithThreeApps();

        click(screen, R.id.layout_lastInstalled);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Four entries without root features; a fifth, clear, comes only with
        // pref_enableRootFeatures, as the next test checks at index 4.
        assertEquals(4, menu.getMenu().size());
        menu.getMenu().performIdentifierAction(R.id.app_play_store, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=org.example.maps"), store.getData());

        // A long click opens the same menu for the updated card. Share goes through a chooser, so
        // the real intent is its EXTRA_INTENT.
        screen.findViewById(R.id.layout_lastUpdated).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.app_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Notes", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the store link's id parameter for Notes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=org.example.notes"));
    }

    @Test
    public void rootFeaturesAddClearDataToTheAppMenu() throws Exception {
        setSetting("pref_enableRootFeatures", true);
        View screen = startWithThreeApps();

        click(screen, R.id.layout_lastActive);

        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(5, menu.getMenu().size());
        assertEquals(activity.getString(R.string.clear), menu.getMenu().getItem(4).getTitle().toString());
    }

    @Test
    public void withoutUsageAccessTheLastUsedCardAsksForIt() throws Exception {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Usage-stats access is refused for this app. The last-used card then shows a request
        // instead of an app, hides its eat button, and opens the usage access settings when
        // tapped.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid,
                context.getPackageName(), AppOpsManager.MODE_IGNORED);
        View screen = startWithThreeApps();

        assertEquals(activity.getString(R.string.usageAccess1), text(screen, R.id.textView_lastActiveName));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_lastActiveDelete).getVisibility());

        click(screen, R.id.layout_lastActive);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theOptionsMenuOpensSettingsAndMailsTheDeveloper() throws Exception {
        startWithThreeApps();

        // clickMenuItem returns what the activity's item handler returned, so true means settings
        // handled the click.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_contact_developer);
        idle();
        controller.pause().resume();
        shadowOf(latestDialog()).clickOnItem(0);
        // Item 0 of the contact dialog sends a mail through a chooser; the wrapped intent carries
        // the bug-report subject and a text containing Version: 1.0.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:developer@example.com"), mail.getData());
        assertEquals(activity.getString(R.string.reportBugSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0"));
    }

    @Test
    public void theOptionsMenuOpensTheAppListAndTheHistory() throws Exception {
        startWithThreeApps();

        shadowOf(activity).clickMenuItem(R.id.action_list);
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("mainFragment") instanceof AppListFragment);

        // The home button returns to MainFragment under the same mainFragment tag.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("mainFragment") instanceof MainFragment);

        shadowOf(activity).clickMenuItem(R.id.action_history);
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("mainFragment") instanceof HistoryFragment);
    }

    @Test
    public void theTutorialIsMarkedSeenAndOkClosesIt() {
        // Built without MainActivity: setting it up alone marks the tutorial as seen, and OK
        // finishes it.
        TutorialActivity tutorial = org.robolectric.Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
        assertTrue(prefs().getBoolean("mainTutorialShown", false));
        assertFalse(tutorial.isFinishing());

        click(tutorial.getWindow().getDecorView(), R.id.textView_ok);

        assertTrue(tutorial.isFinishing());
    }
}
