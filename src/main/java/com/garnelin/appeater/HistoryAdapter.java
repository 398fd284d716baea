/*
 * Binds uninstall-history entries to list rows, reusing row views through a ViewHolder kept in
 * each view's tag. Each bind cancels the row's previous HistoryIconTask and starts a new one for
 * the entry's saved icon file. It then sets the name, with the version when the preference asks
 * for it, and the formatted date, and wires the store button to the entry.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryEntry>
{
	private Drawable storeIcon;
	private HistoryFragment fragment;
	private ArrayList<HistoryEntry> entries;

	public HistoryAdapter( HistoryFragment fragment, ArrayList<HistoryEntry> appEntries )
	{
		super( fragment.getActivity(), R.layout.view_history_app, appEntries );

		this.fragment = fragment;
		entries = appEntries;
		// Loaded once and shared by every row's store button.
		storeIcon = fragment.getResources().getDrawable( R.drawable.ic_action_google_play );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder viewHolder;
		View view;

		if ( convertView == null )
		{
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
					.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			view = inflater.inflate( R.layout.view_history_app, null );

			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) view.findViewById( R.id.imageView_icon );
			viewHolder.nameView = (TextView) view.findViewById( R.id.textView_name );
			viewHolder.detailsView = (TextView) view.findViewById( R.id.textView_details );
			viewHolder.storeButton = (ImageButton) view.findViewById( R.id.imageButton_store );

			view.setTag( viewHolder );
		}
		else
		{
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HistoryEntry entry = entries.get( position );
		if ( viewHolder.iconTask != null )
		{
			// A recycled row may still be loading the icon of the entry it showed before;
			// cancelling stops that result from landing on this row.
			viewHolder.iconTask.cancel( true );
		}

		viewHolder.icon.setImageDrawable( null );
		viewHolder.iconTask = new HistoryIconTask( fragment, viewHolder.icon );
		// The history. prefix matches the files that HistoryFragment deletes when the history is
		// erased.
		viewHolder.iconTask.execute( "history." + entry.packageName + ".png" );

		String text = entry.appName;
		boolean showVersion = PreferenceManager.getDefaultSharedPreferences( getContext() )
				.getBoolean( "pref_showAppVersion", false );
		if ( showVersion )
		{
			text += " " + entry.versionName;
		}
		viewHolder.nameView.setText( text );

		viewHolder.detailsView.setText( entry.formatDate() );

		viewHolder.storeButton.setImageDrawable( storeIcon );
		// A new listener per bind keeps the button tied to the entry now shown, not the one the
		// recycled view first held.
		viewHolder.storeButton.setOnClickListener( new StoreClickListener( this, entry ) );

		return view;
	}
}
