/*
 * Shows the installed-app list and its header, driven by the shared AppManager instance that it
 * registers with as the callback. onResume calls refresh, which reloads only when the manager's
 * last-updated time differs from the one stored here or packages are missing. sortApps copies the
 * manager's sorted list, may reverse it and filter it by a query, saves the sort state and
 * installs a new adapter. filterMode decides the header wording and whether a moved page is queued
 * or disabled.
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListFragment extends Fragment implements LockStateListener,
		SortSelectionListener, PageActionHandler, CompletionCallback
{
	private Menu menu;
	/**
	 * Timestamp returned by the last refreshWithPrefs call; refresh compares it with
	 * getLastUpdated to decide whether to reload.
	 */
	private long lastUpdate = 0;
	private boolean reversed;
	AppListAdapter adapter;
	/**
	 * The list currently handed to the adapter; rebuilt by every sortApps call.
	 */
	ArrayList<AppEntry> apps = null;
	/**
	 * 0 and 1 are the handled modes, taken from the position in the navigation list; other values
	 * leave the header text unchanged and make onPageMoved do nothing.
	 */
	int filterMode = 0;
	int sortMode;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_list, container, false );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		// The fragment instance and its fields survive configuration changes; only the view and
		// the menu are recreated.
		setRetainInstance( true );

		ActionBar actionBar = ( (android.support.v7.app.AppCompatActivity) getActivity() ).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );

		boolean hasFilters = PreferenceManager.getDefaultSharedPreferences( getActivity() )
				.getBoolean( "pref_enableRootFeatures", false );
		// The filter drop-down only appears when the root features preference is on; otherwise
		// filterMode stays at 0. The title is cleared while list navigation is shown.
		if ( hasFilters )
		{
			getActivity().setTitle( "" );
			// List navigation mode
			actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_LIST );
			ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource( getActivity(),
					R.array.display_mode_items, android.R.layout.simple_spinner_dropdown_item );

			actionBar.setListNavigationCallbacks( arrayAdapter, new DisplayModeListener( this ) );

		}

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"com.garnelin.appeater", Context.MODE_PRIVATE
		);
		sortMode = prefs.getInt( "sortMode", 0 );
		reversed = prefs.getBoolean( "reversed", false );


		LinearLayout layoutSelectAll = (LinearLayout)
				getView().findViewById( R.id.layout_select_all );
		// Each of the three header layouts gets a listener built with this fragment in both of its
		// roles.
		layoutSelectAll.setOnClickListener( new ApplyClickListener( this, this ) );

		LinearLayout layoutUninstall = (LinearLayout)
				getView().findViewById( R.id.layout_uninstall );
		layoutUninstall.setOnClickListener( new SendSelectionClickListener( this, this ) );

		LinearLayout layoutLockAll = (LinearLayout)
				getView().findViewById( R.id.layout_lock_all );
		layoutLockAll.setOnClickListener( new CheckedClickListener( this, this ) );


		// Stops pending AppManager work and resets its timestamp before the first refresh in onResume().
		AppManager manager = AppManager.getInstanceWithCallback( this, this );
		manager.cancelTasks();
		manager.resetTimestamp();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		inflater.inflate( R.menu.list, menu );
		// Kept so refresh can collapse the search view after a reload; cleared again in
		// onDestroyView.
		this.menu = menu;

		MenuItem menuItem = menu.findItem( R.id.action_search );
		SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView( menuItem );
		searchView.setQueryHint( getString( R.string.searchApps ) );
		searchView.setOnQueryTextListener( new SearchQueryListener( this ) );

		if ( menuItem != null )
		{
			android.support.v4.view.MenuItemCompat.setOnActionExpandListener( menuItem, new MenuExpandListener( this ) );
		}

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

			case R.id.action_sort:
				showSortDialog();
				break;

			case R.id.action_reverse:
				// Flips the direction and re-sorts with the current mode, which also saves the new
				// flag to preferences.
				reversed = !reversed;
				onItemSelected( sortMode );
				break;

			case R.id.action_help:
				AppUtils.openTutorial( getActivity() );
				break;

			case R.id.action_change_log:
				try
				{
					// Looks up this app's own versionCode for the change log; any failure just
					// leaves the dialog unshown.
					PackageInfo info = getActivity().getPackageManager().getPackageInfo(
							getActivity().getPackageName(), 0 );
					AppUtils.showChangeLog( this, info.versionCode );
				}
				catch ( Exception ignored )
				{
				}
				break;

			default:
				result = super.onOptionsItemSelected( item );
				break;
		}

		return result;
	}

	@Override
	public void setLocked( boolean isLocked )
	{
		// The lock state is passed to saveIgnoreList, then the rows and header are redrawn to
		// reflect it.
		AppManager.getInstanceWithCallback( this, this ).saveIgnoreList( isLocked );
		refreshViews();
	}

	final void showLockAllDialog()
	{
		LockAllDialogFragment dialog = new LockAllDialogFragment( this );
		dialog.show( getFragmentManager(), "Lock All" );
	}

	private void showSortDialog()
	{
		SortDialogFragment dialog = new SortDialogFragment( this, sortMode );
		dialog.show( getFragmentManager(), "Sort" );
	}

	public void refresh()
	{
		AppManager manager = AppManager.getInstanceWithCallback( this, this );

		// Skipped while a batch runs; onDone reloads once the batch reports back.
		if ( !manager.isBatchRunning() )
		{
			long newTime = manager.getLastUpdated();
			if ( lastUpdate != newTime || manager.hasMissingPackages() )
			{
				reloadData();

				// After a reload the list carries no query filter, so the search view is iconified
				// and collapsed to match.
				if ( menu != null )
				{
					MenuItem menuItem = menu.findItem( R.id.action_search );
					SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView( menuItem );
					searchView.setIconified( true );
					menuItem.collapseActionView();
				}
			}

			// These run on every refresh outside a batch, even when nothing was reloaded, so the
			// sort label, free-space figure and header stay current.
			updateSortLabel();
			updateHeader();
			adapter.setFilterMode( filterMode );
		}
	}

	private void updateSortLabel()
	{
		String label = "";

		// Modes without a case here, such as 6, leave the label empty.
		if ( !reversed )
		{
			switch ( sortMode )
			{
				case 0:
					label = getString( R.string.sortedByName );
					break;

				case 1:
					label = getString( R.string.sortedByInstallDate );
					break;

				case 2:
					label = getString( R.string.sortedByUpdateDate );
					break;

				case 3:
					label = getString( R.string.sortedBySize );
					break;

				case 4:
					label = getString( R.string.sortedBySystem );
					break;

				case 5:
					label = getString( R.string.sortedByRecentlyUsed );
					break;

				case 7:
					label = getString( R.string.sortedByLocked );
					break;

				default:
					break;
			}
		}
		else
		{
			switch ( sortMode )
			{
				case 0:
					label = getString( R.string.sortedByNameReverse );
					break;

				case 1:
					label = getString( R.string.sortedByInstallDateReverse );
					break;

				case 2:
					label = getString( R.string.sortedByUpdateDateReverse );
					break;

				case 3:
					label = getString( R.string.sortedBySizeReverse );
					break;

				case 4:
					label = getString( R.string.sortedBySystemReverse );
					break;

				case 5:
					label = getString( R.string.sortedByRecentlyUsedReverse );
					break;

				case 7:
					label = getString( R.string.sortedByLockedReverse );
					break;

				default:
					break;
			}
		}


		TextView textSortText = (TextView) getView().findViewById( R.id.textView_sortText );
		textSortText.setText( label );

		StatFs statFs = new StatFs( Environment.getDataDirectory().getPath() );
		// Bytes to gigabytes (1024^3)
		float free = (long) statFs.getFreeBlocks() * statFs.getBlockSize() / 1073741824f;
		float total = (long) statFs.getBlockSize() * statFs.getBlockCount() / 1073741824f;


		TextView textStorageText = (TextView) getView().findViewById( R.id.textView_storageText );
		textStorageText.setText( String.format( "%.1f / %.1f GB free", free, total ) );
	}

	@Override
	public void onDestroyView()
	{
		// The retained instance outlives its view, so the old menu is dropped to keep refresh from
		// touching items of a destroyed view.
		this.menu = null;

		super.onDestroyView();
	}

	private void updateHeader()
	{
		AppManager manager = AppManager.getInstanceWithCallback( this, this );
		ImageView imageTick = (ImageView) getView().findViewById( R.id.imageView_tick );
		TextView textEat = (TextView) getView().findViewById( R.id.textView_eat );

		int count = manager.getSelectedCount();
		// A positive selection count switches to the green tick and a plural string filled with
		// the count, worded for eating in mode 0 and for disabling in mode 1.
		if ( count > 0 )
		{
			imageTick.setImageDrawable( getResources().getDrawable(
					R.drawable.ic_action_tick_green ) );
			switch ( filterMode )
			{
				case 0:
					textEat.setText( getResources().getQuantityString(
							R.plurals.eatMany, count, count ) );
					break;

				case 1:
					textEat.setText( getResources().getQuantityString(
							R.plurals.disableMany, count, count ) );
					break;

				default:
					break;
			}

		}
		else
		{
			imageTick.setImageDrawable( getResources().getDrawable(
					R.drawable.ic_action_tick ) );
			switch ( filterMode )
			{
				case 0:
					textEat.setText( getString( R.string.eatHint ) );
					break;

				case 1:
					textEat.setText( getString( R.string.disableHint ) );
					break;

				default:
					break;
			}
		}


		ImageView imageLockAll = (ImageView) getView().findViewById( R.id.imageView_lockAll );
		// All apps count as locked when the ignored count equals the size of the mode-0 sorted
		// list; the open-lock image is shown then, the closed one otherwise.
		boolean locked = manager.getIgnoredCount() == manager.getSortedApps( 0 ).size();
		if ( locked )
		{
			imageLockAll.setImageDrawable( getResources()
					.getDrawable( R.drawable.ic_action_lock_open_big ) );
		}
		else
		{
			imageLockAll.setImageDrawable( getResources()
					.getDrawable( R.drawable.ic_action_lock_closed_big ) );
		}
	}

	private void reloadData()
	{
		// Stores the new timestamp before setFilterMode runs refresh, so that nested refresh only
		// reloads again if getLastUpdated then differs or packages are missing.
		lastUpdate = AppManager.getInstanceWithCallback( this, this ).refreshWithPrefs();

		onItemSelected( sortMode );
		setFilterMode( filterMode );
	}

	private void reverseApps()
	{
		ArrayList<AppEntry> reversedList = new ArrayList<>();

		// Modes 4 and 6 are not reversed in place: the manager is asked for the system-first or
		// selected-first list with its flag set to true, which replaces the copy.
		if ( sortMode == 4 )
		{
			apps = AppManager.getInstanceWithCallback( this, this ).getAppsSystemFirst( true );
		}
		else if ( sortMode == 6 )
		{
			apps = AppManager.getInstanceWithCallback( this, this ).getAppsSelectedFirst( true );
		}
		else
		{
			// Other modes are reversed by walking from the end, so [A, B, C] becomes [C, B, A].
			for ( int index = apps.size() - 1; index >= 0; index-- )
			{
				reversedList.add( apps.get( index ) );
			}

			apps = reversedList;
		}
	}

	/**
	 * Called with the navigation list position; refresh then applies the mode to the header and
	 * the adapter.
	 */
	void setFilterMode( int filter )
	{
		filterMode = filter;
		refresh();
	}

	@Override
	public void onItemSelected( int sort )
	{
		// Re-sorts through this path pass an empty query, so no app is filtered out.
		sortApps( sort, "" );
	}

	@Override
	public void onPageSelected( AppEntry app )
	{
		// Selection changes the header count, so both the list and the header are redrawn at once.
		AppManager.getInstanceWithCallback( this, this ).toggleSelected( app );

		refreshViews();
	}

	@Override
	public void onPageRemoved( AppEntry app )
	{
		AppManager.getInstanceWithCallback( this, this ).toggleIgnored( app );
	}

	@Override
	public void onPageMoved( AppEntry app )
	{
		AppManager manager = AppManager.getInstanceWithCallback( this, this );

		// Mode 0 passes the app to queueApp and mode 1 to disableApps; any other mode ignores the
		// move.
		switch ( filterMode )
		{
			case 0:
				manager.queueApp( app );
				break;

			case 1:
				manager.disableApps( app );
				break;

			default:
				break;
		}
	}

	@Override
	public void onDone()
	{
		reloadData();
	}

	@Override
	public void onDone( boolean success )
	{
		// A failed operation only redraws the current rows and header instead of reloading the app
		// data.
		if ( success )
		{
			reloadData();
		}
		else
		{
			refreshViews();
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// Only results for request code 200 are handled; RESULT_OK reports success to
		// onUninstallFinished, and any other result code, including a cancel, reports failure.
		if ( requestCode == 200 )
		{
			switch ( resultCode )
			{
				case Activity.RESULT_OK:
					AppManager.getInstanceWithCallback( this, this ).onUninstallFinished( true );
					break;

				default:
					AppManager.getInstanceWithCallback( this, this ).onUninstallFinished( false );
					break;
			}
		}
	}

	public void sortApps( int sort, String query )
	{
		sortMode = sort;
		ArrayList<AppEntry> sortedApps = AppManager.getInstanceWithCallback( this, this )
				.getSortedApps( sort );

		// The sorted result is copied into a fresh list before it is reversed or filtered.
		apps = new ArrayList<>();

		for ( AppEntry app : sortedApps )
		{
			apps.add( app );
		}

		if ( reversed )
		{
			reverseApps();
		}

		// Apps whose lower-cased label does not contain the query are removed in place.
		if ( !query.isEmpty() )
		{
			for ( int index = 0; index < apps.size(); index++ )
			{
				String appName = apps.get( index ).getLabel();

				if ( !appName.toLowerCase().contains( query ) )
				{
					apps.remove( index );

					// Stepping back after a removal keeps the shifted next element from being
					// skipped; with query "mm", [Alpha, Beta, Gamma] removes Alpha at 0, rechecks
					// 0, removes Beta, then keeps Gamma.
					index--;
				}
			}
		}

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"com.garnelin.appeater", Context.MODE_PRIVATE
		);
		// Mode and direction are stored so onActivityCreated restores them next time.
		prefs.edit().putInt( "sortMode", sortMode ).commit();
		prefs.edit().putBoolean( "reversed", reversed ).commit();


		// A new adapter is built and attached each time, carrying the current sort and filter
		// modes.
		adapter = new AppListAdapter( this, apps, sortMode, filterMode, this );
		( (ListView) getView().findViewById(
				R.id.listView_apps ) ).setAdapter( adapter );

		refreshViews();
		updateSortLabel();
	}

	final void refreshViews()
	{
		if ( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}

		updateHeader();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Each resume runs refresh, which reloads only when the manager reports a new timestamp or
		// missing packages.
		refresh();
	}
}
