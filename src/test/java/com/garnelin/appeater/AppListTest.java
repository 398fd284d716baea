/*
 * Drives the app list through its menu, rows and dialogs, then checks the adapter's order, the
 * text the rows show and what was written to the app's preferences. Each test installs Maps, Notes
 * and the system app Clock and opens the list past the introduction. It acts only through clicks
 * and menu items followed by a looper idle, so each check sees the list after its posted work has
 * run.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsageStatsManager;

public class AppListTest extends AppTestCase {

    private MainActivity activity;
    private AppListFragment list;

    private void openList() {
        skipIntroduction();
        activity = startMain();
        list = openList(activity);
    }

    /**
     * Install times are 5000, 3000 and 1000, and apk sizes are 200 KB, 3 MB and 50 KB. Only Clock
     * carries the system flag, so it stays hidden until pref_showSystemApps is set.
     */
    private void installThreeApps() throws Exception {
        installApp("org.example.maps", "Maps", 5000, 6000, 200 * 1024, false);
        installApp("org.example.notes", "Notes", 3000, 9000, 3 * 1024 * 1024, false);
        installApp("org.example.clock", "Clock", 1000, 2000, 50 * 1024, true);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Object app : list.adapter.getApps()) {
            // The app under test is installed too and shows in the list, so its own package is
            // left out of the labels.
            if (!((AppEntry) app).getPackageName().equals(context.getPackageName())) {
                labels.add(((AppEntry) app).getLabel());
            }
        }
        return labels;
    }

    private View row(String label) {
        return row(list, "org.example." + label.toLowerCase());
    }

    private void sortBy(int item) {
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        // The idle between the two clicks lets the sort dialog exist before latestDialog picks it.
        idle();
        shadowOf(latestDialog()).clickOnItem(item);
        idle();
    }

    /** Opens the search and types the query; returns the search's menu item. */
    private MenuItem search(String query) {
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        return search;
    }

    @Test
    public void listsUserAppsByNameAndSystemAppsOnlyWithTheSetting() throws Exception {
        installThreeApps();
        openList();
        assertEquals(Arrays.asList("Maps", "Notes"), labels());
        assertEquals(activity.getString(R.string.sortedByName), text(list.getView(), R.id.textView_sortText));
        assertTrue(text(list.getView(), R.id.textView_storageText).endsWith("GB free"));

        setSetting("pref_showSystemApps", true);
        org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup();
        // After the setting changes, onResume is called by hand to reload the list. Clock then
        // sorts first by name, and its details end with the system-app notice.
        list.onResume();
        assertEquals(Arrays.asList("Clock", "Maps", "Notes"), labels());
        assertTrue(text(row("Clock"), R.id.textView_details).endsWith(activity.getString(R.string.systemAppNotice)));
    }

    @Test
    public void sortingBySizePutsTheLargestApkFirstAndReverseTurnsItRound() throws Exception {
        installThreeApps();
        openList();

        // Item 3 of the sort dialog sorts by size; the same 3 is what lands in sortMode below.
        sortBy(3);

        assertEquals(Arrays.asList("Notes", "Maps"), labels());
        assertEquals(activity.getString(R.string.sortedBySize), text(list.getView(), R.id.textView_sortText));
        // 3 * 1024 * 1024 bytes shows as "3.00 MB" and 200 * 1024 bytes as "200 KB", the lengths
        // of the files installApp wrote.
        assertEquals("3.00 MB", text(row("Notes"), R.id.textView_details));
        assertEquals("200 KB", text(row("Maps"), R.id.textView_details));

        // Reverse flips the order with no idle and is stored as reversed, next to the sort mode.
        shadowOf(activity).clickMenuItem(R.id.action_reverse);
        assertEquals(Arrays.asList("Maps", "Notes"), labels());
        assertEquals(activity.getString(R.string.sortedBySizeReverse), text(list.getView(), R.id.textView_sortText));
        assertEquals(3, prefs().getInt("sortMode", 0));
        assertTrue(prefs().getBoolean("reversed", false));
    }

    @Test
    public void searchKeepsMatchingNamesAndClosingItRestoresTheList() throws Exception {
        installThreeApps();
        openList();

        // "MA" matches Maps regardless of case and leaves Notes out.
        MenuItem search = search("MA");
        assertEquals(Arrays.asList("Maps"), labels());

        search.collapseActionView();
        assertEquals(Arrays.asList("Maps", "Notes"), labels());
    }

    @Test
    public void searchKeepsOnlyMatchingNamesWithUserAppsFirst() throws Exception {
        installThreeApps();
        openList();
        // Sort item 4, reversed, then a search: only Notes matches "no".
        sortBy(4);
        shadowOf(activity).clickMenuItem(R.id.action_reverse);

        search("no");
        assertEquals(Arrays.asList("Notes"), labels());
    }

    @Test
    public void eatingTheSelectionAsksForOneUninstallScreenAfterAnotherUserAppsFirst() throws Exception {
        installThreeApps();
        setSetting("pref_showSystemApps", true);
        openList();

        click(row("Clock"), R.id.layout_appInfo);
        click(row("Notes"), R.id.layout_appInfo);
        assertEquals("Eat 2 apps", text(list.getView(), R.id.textView_eat));
        click(list.getView(), R.id.layout_uninstall);

        // Notes comes first although Clock was picked first, so user apps go before system apps.
        // Each next uninstall screen starts only after the previous result arrives.
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("package:org.example.notes"), first.intent.getData());
        shadowOf(activity).receiveResult(first.intent, android.app.Activity.RESULT_OK, null);
        idle();
        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("package:org.example.clock"), second.intent.getData());
        // Cancelling Clock's screen ends the run: the counter holds only Notes' OK, and no further
        // screen starts.
        shadowOf(activity).receiveResult(second.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(1, prefs().getInt("appsUninstalled", 0));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void selectAllTakesEveryUnlockedAppAndAgainNone() throws Exception {
        installThreeApps();
        openList();

        // Clock is hidden here, so select-all takes the two user apps. A second click clears the
        // selection and brings back the hint.
        click(list.getView(), R.id.layout_select_all);
        assertEquals("Eat 2 apps", text(list.getView(), R.id.textView_eat));

        click(list.getView(), R.id.layout_select_all);
        assertEquals(activity.getString(R.string.eatHint), text(list.getView(), R.id.textView_eat));
    }

    @Test
    public void theRowLockButtonLocksTheAppAndHidesItsEatButton() throws Exception {
        installThreeApps();
        openList();

        View maps = row("Maps");
        // The clicked row view shows the change itself: its eat button turns invisible and the
        // package is stored in ignoreList.
        click(maps, R.id.imageButton_lock);

        assertTrue(prefs().getStringSet("ignoreList", null).contains("org.example.maps"));
        assertEquals(View.INVISIBLE, maps.findViewById(R.id.imageButton_delete).getVisibility());
        // A fresh row for Maps is tapped; because it is locked, it is not selected.
        click(row("Maps"), R.id.layout_appInfo);
        assertEquals(0, AppManager.getInstance(context).getSelectedCount());
    }

    @Test
    public void theLockAllDialogLocksAndUnlocksEveryApp() throws Exception {
        installThreeApps();
        openList();

        click(list.getView(), R.id.layout_lock_all);
        // The positive button stays disabled until one of the two choices is picked; choice 0
        // locks everything and choice 1 unlocks it.
        assertFalse(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        shadowOf(latestDialog()).clickOnItem(0);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, prefs().getStringSet("ignoreList", null).size());

        click(list.getView(), R.id.layout_lock_all);
        shadowOf(latestDialog()).clickOnItem(1);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getStringSet("ignoreList", null).isEmpty());
    }

    @Test
    public void sortingByRecentUseAgainKeepsAnAppNoLongerRecentlyUsed() throws Exception {
        installThreeApps();
        // Notes was used 5 minutes ago, and sort item 5 ranks by recent use, which puts it ahead
        // of Maps.
        useApp("org.example.notes", 5);
        openList();
        sortBy(5);
        assertEquals(Arrays.asList("Notes", "Maps"), labels());

        // With the usage records wiped, sorting again moves Notes behind Maps and labels it as not
        // recently used; it still stays in the list.
        ShadowUsageStatsManager.reset();
        sortBy(5);
        assertEquals(Arrays.asList("Maps", "Notes"), labels());
        assertEquals(activity.getString(R.string.notRecentlyUsed), text(row("Notes"), R.id.textView_details));
    }

    @Test
    public void dialogsOpenWhenTheProcessWasKilledCloseWhenTheListIsRestored() throws Exception {
        // With root features on, this opens the sort menu, the lock-all dialog and, after a switch
        // of navigation item, the row's eat button. It then restarts from saved state: none of the
        // Sort, Lock All or DisableApps fragments come back, and the last dialog is closed.
        setSetting("pref_enableRootFeatures", true);
        installThreeApps();
        openList();
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        click(list.getView(), R.id.layout_lock_all);
        activity.getActionBar().setSelectedNavigationItem(1);
        idle();
        click(row("Maps"), R.id.imageButton_delete);

        activity = restartAfterProcessDeath();

        for (String tag : new String[] {"Sort", "Lock All", "DisableApps"}) {
            assertEquals(null, activity.getFragmentManager().findFragmentByTag(tag));
        }
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void theRowEatButtonAsksToUninstallThatApp() throws Exception {
        installThreeApps();
        openList();

        // The row's eat button starts the uninstall screen for that one package, Maps.
        click(row("Maps"), R.id.imageButton_delete);

        assertEquals(Uri.parse("package:org.example.maps"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }
}
