/*
 * Opens SettingsActivity through Robolectric and checks the root switch, the reset of the eaten
 * counter, and the start-in-list mode with versions shown. Preference taps go through the
 * protected onClick by reflection, or straight to the click listener, and each is followed by idle
 * so that dialogs and background checks finish before the assertions.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTestCase {

    private SettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume, and idle then drains the
        // work this queues.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    private static void tap(Preference preference) {
        // Preference.onClick is protected, so reflection calls it the way a user's tap would,
        // toggling a checkbox.
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        idle();
    }

    @Test
    public void rootFeaturesAreEnabledWhenTheRootShellAnswersUidZero() {
        SettingsActivity settings = openSettings();
        CheckBoxPreference root = (CheckBoxPreference) settings.findPreference("pref_enableRootFeatures");
        CheckBoxPreference silent = (CheckBoxPreference) settings.findPreference("pref_silentUninstall");

        // Turning on succeeds only when the root check gets uid zero from su, and the value must
        // reach the default shared preferences.
        tap(root);
        assertTrue(root.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enableRootFeatures", false));

        tap(silent);
        // Switching root off must also clear silent uninstall, which was checked just before.
        tap(root);
        assertFalse(root.isChecked());
        assertFalse(silent.isChecked());
    }

    @Test
    public void theEatenCounterIsResetOnlyAfterConfirming() {
        prefs().edit().putInt("appsUninstalled", 5).commit();
        SettingsActivity settings = openSettings();
        Preference reset = settings.findPreference("pref_resetEatenCounter");

        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        idle();
        // Declining must leave the counter at 5.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, prefs().getInt("appsUninstalled", 0));

        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The default passed here is 5, so reading 0 proves that a 0 was actually stored.
        assertEquals(0, prefs().getInt("appsUninstalled", 5));
        assertEquals(settings.getString(R.string.resetEatenCounterToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppStartsInTheListWithVersionsShownWhenSetSo() throws Exception {
        skipIntroduction();
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        setSetting("pref_startInListMode", true);
        setSetting("pref_showAppVersion", true);

        MainActivity activity = startMain();

        // With start-in-list the fragment under the mainFragment tag is the AppListFragment
        // itself.
        AppListFragment list = (AppListFragment) activity.getFragmentManager().findFragmentByTag("mainFragment");
        // With versions shown, the name cell holds the label, a space and the version name.
        assertEquals("Maps 1.0", text(row(list, "org.example.maps"), R.id.textView_name));
    }
}
