/*
 * Guards a checkbox preference that needs root. Turning it on is refused with a toast unless Shell
 * reports root is available. Turning it off also unchecks the linked rootCheckBox when one was
 * given.
 */
package com.garnelin.appeater;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.evvario.tools.shell.Shell;

class RootCheckPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;
    final PreferenceActivity preferenceActivity;
    final android.preference.CheckBoxPreference rootCheckBox;

    RootCheckPreferenceListener(SettingsActivity settingsActivity, PreferenceActivity preferenceActivity, CheckBoxPreference rootCheckBox) {
        this.settingsActivity = settingsActivity;
        this.preferenceActivity = preferenceActivity;
        this.rootCheckBox = rootCheckBox;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // For a checkbox preference, newValue is a Boolean holding the proposed checked state.
        if ((Boolean) newValue) {
            // Is root available?
            if (!Shell.isRootAvailable()) {
                Toast.makeText(preferenceActivity, settingsActivity.getString(R.string.notRooted), Toast.LENGTH_LONG).show();
                // Returning false rejects the change, so the checkbox stays unchecked.
                return false;
            }
        } else if (rootCheckBox != null) {
            // Uncheck the linked option too
            rootCheckBox.setChecked(false);
        }

        // Proceed
        return true;
    }
}
