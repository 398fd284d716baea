/*
 * Click handler for the reset-counter preference. It shows ResetCounterDialogFragment under the
 * tag ResetEatenCounter with the settings activity's platform fragment manager, matching that
 * dialog's android.app base class, and returns true to mark the click handled.
 */
package com.garnelin.appeater;

import android.preference.Preference;

class ResetCounterPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity settingsActivity;

    ResetCounterPreferenceListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Use this to display a confirmation dialog
        ResetCounterDialogFragment dialog = new ResetCounterDialogFragment();
        dialog.show(settingsActivity.getFragmentManager(), "ResetEatenCounter");

        // No further action required
        return true;
    }
}
