/*
 * Click handler for a history row's store button; it opens the store page of the entry it was
 * built with through openStorePage.
 */
package com.garnelin.appeater;

import android.view.View;

class StoreClickListener implements View.OnClickListener
{
	final HistoryAdapter adapter;
	final HistoryEntry entry;

	StoreClickListener( HistoryAdapter historyAdapter, HistoryEntry historyEntry )
	{
		adapter = historyAdapter;
		entry = historyEntry;
	}

	@Override
	public void onClick( View view )
	{
		entry.openStorePage();
	}
}
