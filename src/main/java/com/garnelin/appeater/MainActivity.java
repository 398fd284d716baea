/*
 * Hosts the app's screens in one container, always under the tag "mainFragment". A fresh start
 * adds MainFragment, and showFragment swaps in the app list (0) or history (1) on the back stack.
 * onCreate registers a widget receiver and a package-change receiver, and onDestroy unregisters
 * both. Results for request code 200 are forwarded to the tagged fragment, and every onStop asks
 * AppManager to refresh the widgets.
 */
package com.garnelin.appeater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

public class MainActivity extends android.support.v7.app.AppCompatActivity 
{
	
	private BroadcastReceiver widgetReceiver;
	private BroadcastReceiver packageReceiver;
	
	public void showFragment(int position)
	{
		android.support.v4.app.FragmentTransaction fragmentTransaction=this.getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		
		switch (position) 
		{
			case 0:
				fragment = new AppListFragment();
				break;
			case 1:
				fragment = new HistoryFragment();
				break;
			default:
				// This shouldn't occur, but it's included for completeness.
				return;
		}
				
		// Reusing the "mainFragment" tag lets onActivityResult find whichever fragment is
		// currently shown.
		fragmentTransaction.replace(R.id.fragment_container, fragment, "mainFragment");
		// The back stack entry lets back or up return to the previous fragment.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onSupportNavigateUp() 
	{
		this.getSupportFragmentManager().popBackStack();
		return super.onSupportNavigateUp();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 200)
		{
			// Request 200 is handled by the fragment currently shown under "mainFragment" rather
			// than by the activity.
			Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("mainFragment");
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_main);
		
		// Listen for widget usage broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garnelin.appeater.WIDGET_USED");
		this.widgetReceiver = new FinishReceiver(this);
		this.registerReceiver(this.widgetReceiver, filter);
		
		// Broadcast receiver that listens to changes in packages.
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so without this scheme none of these actions
		// would match the filter.
		filter.addDataScheme("package");
		this.packageReceiver = new MainFragmentReceiver(this);
		registerReceiver(this.packageReceiver, filter);
		
		// Initialise default values for the settings.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragments, and adding again would stack a duplicate.
		if (savedInstanceState == null)
		{
			// Create the fragment containing the basic UI.
			android.support.v4.app.FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			MainFragment mainFragment = new MainFragment();
			fragmentTransaction.add(R.id.fragment_container, mainFragment, "mainFragment");
			fragmentTransaction.commit();
			
			// Check whether to start in list mode.
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		    boolean startInListMode = sharedPreferences.getBoolean("pref_startInListMode", false);
		    
		    // With pref_startInListMode set, the list replaces MainFragment at once, and back
		    // returns to MainFragment.
		    if (startInListMode)
		    	this.showFragment(0);
		}	
		
		AppUtils.initPreferences(this);		
	}
	
	@Override
	protected void onDestroy() 
	{
		// Both receivers registered in onCreate are released here so they do not outlive the
		// activity.
		unregisterReceiver(this.widgetReceiver);
		unregisterReceiver(this.packageReceiver);
		
		super.onDestroy();
	}
	
	@Override 
	protected void onStop()
	{
		AppManager.getInstance(this).sendWidgetUpdate();
		super.onStop();
	}

}
