/*
 * Holds one uninstalled app as parsed from saved history: its name, package, version and uninstall
 * time, plus the fragment used for strings and for launching the store page.
 */
package com.garnelin.appeater;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HistoryEntry
{
	public String appName;
	public String packageName;
	public String versionName;
	public long uninstallTime;
	final HistoryFragment owner;

	public HistoryEntry( HistoryFragment fragment )
	{
		owner = fragment;
		appName = "";
		packageName = "";
		versionName = "";
		uninstallTime = 0;
	}

	public String formatDate()
	{
		Calendar cal = Calendar.getInstance();
		// uninstallTime is in epoch milliseconds and is shown as a medium date and short time in
		// the default locale.
		cal.setTimeInMillis( uninstallTime );

		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault() );

		return dateFormat.format( cal.getTime() );
	}

	public void openStorePage()
	{
		try
		{
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(
					owner.getString( R.string.playStoreLink,
							packageName ) ) );
			owner.startActivity( intent );
		}
		catch ( ActivityNotFoundException anfe )
		{
			// When no app handles the first store link, the same package is opened through the
			// HTTP link instead.
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(
					owner.getString( R.string.playStoreHttpLink,
							packageName ) ) );
			owner.startActivity( intent );
		}
	}
}
