/*
 * Shows the saved uninstall history as a list, newest first. Each resume rebuilds the list from
 * the uninstallHistory string set in private preferences, parsing tagged fields out of every
 * string. The erase action confirms through a dialog, then deletes the history. files and the
 * preference before refreshing.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HistoryFragment extends Fragment implements EraseListener
{
	private HistoryAdapter adapter;
	private ArrayList<HistoryEntry> entries;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_history, container, false );
	}


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
	}


	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		// The instance survives configuration changes; entries and adapter are rebuilt in onResume
		// anyway.
		setRetainInstance( true );

		android.support.v7.app.ActionBar actionBar = ( (android.support.v7.app.AppCompatActivity) getActivity() )
				.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
	}


	@Override
	public void onEraseConfirmed()
	{
		Context context = getActivity();

		// Only private files whose names start with history. are deleted; other app files stay.
		for ( String s : context.fileList() )
		{
			if ( s.startsWith( "history." ) )
			{
				context.getFileStreamPath( s ).delete();
			}
		}


		context.getSharedPreferences( "com.garnelin.appeater",
				Context.MODE_PRIVATE ).edit().putStringSet( "uninstallHistory", null ).commit();

		refreshList();
		Toast.makeText( context, R.string.eraseHistoryToast, Toast.LENGTH_SHORT ).show();
	}


	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		inflater.inflate( R.menu.history, menu );

		super.onCreateOptionsMenu( menu, inflater );
	}


	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		switch ( item.getItemId() )
		{
			case R.id.action_add_widget:
				AppUtils.showAddWidgetDialog( this );
				break;

			case R.id.action_share_app_eater:
				AppUtils.shareApp( this );
				break;

			case R.id.action_rate_app:
				AppUtils.rateApp( this );
				break;

			case R.id.action_more_apps:
				AppUtils.openAllApps( this );
				break;

			case R.id.action_contact_developer:
				AppUtils.contactDeveloper( this );
				break;

			case R.id.action_settings:
				Intent intent = new Intent( getActivity(), SettingsActivity.class );
				startActivity( intent );
				break;

			case R.id.action_erase_history:
				new EraseHistoryDialogFragment( this ).show( getFragmentManager(), "eraseHistory" );
				break;

			default:
				result = super.onOptionsItemSelected( item );
				break;
		}

		return result;
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// History is reloaded from preferences on every resume.
		refreshList();
	}


	private void refreshList()
	{
		loadHistory();

		// A new adapter is made on each refresh because loadHistory replaces entries.
		adapter = new HistoryAdapter( this, entries );
		( (ListView) getView().findViewById(
				R.id.listView_apps ) ).setAdapter( adapter );

		TextView textEmpty = (TextView) getView().findViewById(
				R.id.textView_empty );

		if ( entries.isEmpty() )
		{
			textEmpty.setVisibility( View.VISIBLE );
		}
		else
		{
			// INVISIBLE hides the empty message while keeping its layout space.
			textEmpty.setVisibility( View.INVISIBLE
			);
		}
	}


	private void loadHistory()
	{
		entries = new ArrayList<>();

		Context context = getActivity();

		SharedPreferences prefs = context.getSharedPreferences(
				"com.garnelin.appeater", Context.MODE_PRIVATE
		);

		// Set order is unspecified, so entries are ordered by time below rather than taken in
		// stored order.
		Set<String> history = prefs.getStringSet( "uninstallHistory", new HashSet<String>()
		);

		for ( String s : history )
		{
			HistoryEntry entry = new HistoryEntry( this );

			String packageTag = "<PACKAGE>";
			// Start indices skip past the opening tag, so a <PACKAGE> at position 0 gives
			// packageStart 9; end indices point at the closing tag, so substring takes just the
			// text between the two.
			int packageStart = s.indexOf( packageTag ) + packageTag.length();
			int packageEnd = s.indexOf( "</PACKAGE>" );

			String nameTag = "<NAME>";
			int nameStart = s.indexOf( nameTag ) + nameTag.length();
			int nameEnd = s.indexOf( "</NAME>" );

			String versionTag = "<VERSION>";
			int versionStart = s.indexOf( versionTag ) + versionTag.length();
			int versionEnd = s.indexOf( "</VERSION>" );

			String timeTag = "<TIME>";
			int timeStart = s.indexOf( timeTag ) + timeTag.length();
			int timeEnd = s.indexOf( "</TIME>" );

			// Strings that lack any closing tag are skipped and never added to the list.
			if ( packageStart != -1 && packageEnd != -1 && nameStart != -1 && nameEnd != -1 &&
					versionStart != -1 && versionEnd != -1 && timeStart != -1 && timeEnd != -1 )
			{
				entry.packageName = s.substring( packageStart, packageEnd );
				entry.appName = s.substring( nameStart, nameEnd );
				entry.versionName = s.substring( versionStart, versionEnd );
				entry.uninstallTime = Long.parseLong( s.substring( timeStart, timeEnd ) );

				// Keep the list ordered with the most recent uninstall first
				int index = 0;
				// With times arriving as 300, 100, 200, the list goes [300], then [300, 100], then
				// 200 passes 300 and stops before 100, giving [300, 200, 100]; an equal time goes
				// after existing ones because of <=.
				while ( index < entries.size() && entry.uninstallTime <=
						entries.get( index ).uninstallTime )
				{
					index++;
				}

				entries.add( index, entry );
			}
		}
	}
}
