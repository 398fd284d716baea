/*
 * Forwards the selected action-bar navigation position to its fragment as the new filter mode, and
 * returns false.
 */
package com.garnelin.appeater;

class DisplayModeListener implements android.support.v7.app.ActionBar.OnNavigationListener
{
	final AppListFragment owner;

	DisplayModeListener( AppListFragment fragment )
	{
		owner = fragment;
	}
	@Override
	public boolean onNavigationItemSelected( int itemPosition, long itemId )
	{
		owner.setFilterMode( itemPosition );

		return false;
	}
}
