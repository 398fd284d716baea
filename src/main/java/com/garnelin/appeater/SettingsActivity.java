/*
 * Shows the preference screen from R.xml.preferences. It attaches a click listener to the
 * eaten-counter reset entry and a change listener to the root-features checkbox, which is also
 * given the silent-uninstall checkbox. Each time the screen is created it also resets AppManager's
 * timestamp.
 */
package com.garnelin.appeater;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        AppManager appManager = AppManager.getInstance(this);
		appManager.resetTimestamp();
		
        addPreferencesFromResource(R.xml.preferences);
        
        PreferenceManager.getDefaultSharedPreferences(this);
        
        // Add listeners for the custom preference items.
        Preference pref_resetEatenCounter = findPreference("pref_resetEatenCounter");
        CheckBoxPreference pref_enableRootFeatures = (CheckBoxPreference) findPreference("pref_enableRootFeatures");
        CheckBoxPreference pref_useRootUninstall = (CheckBoxPreference) findPreference("pref_silentUninstall");
        
        // findPreference returns null for a key absent from the XML, so each listener is attached
        // only when its item exists.
        if (pref_resetEatenCounter != null)
        	pref_resetEatenCounter.setOnPreferenceClickListener(new ResetCounterPreferenceListener(this));
        
        if (pref_enableRootFeatures != null)
        	pref_enableRootFeatures.setOnPreferenceChangeListener(new RootCheckPreferenceListener(this, this, pref_useRootUninstall));
        
    }
}
