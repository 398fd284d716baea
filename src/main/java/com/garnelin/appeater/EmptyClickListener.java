/*
 * Handles a dialog button by doing nothing, so pressing it only closes the dialog.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener
{
	final DisableAppsDialogFragment owner;
	
	EmptyClickListener(DisableAppsDialogFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface aDialog, int which)
	{
		// Do nothing;
	}
}
