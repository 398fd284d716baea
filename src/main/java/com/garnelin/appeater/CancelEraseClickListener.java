/*
 * Handles the negative button of the erase-history dialog by doing nothing, so cancel closes the
 * dialog without calling the EraseListener.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class CancelEraseClickListener implements android.content.DialogInterface.OnClickListener
{
	final EraseHistoryDialogFragment dialog;
	
	CancelEraseClickListener(EraseHistoryDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface aDialog, int which)
	{
		// Do nothing.
	}
}
