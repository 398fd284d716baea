/*
 * Handles the positive button of the erase-history dialog by forwarding the confirmation to the
 * fragment's EraseListener. That listener field must be non-null when the button is pressed.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ConfirmEraseClickListener implements android.content.DialogInterface.OnClickListener
{
	final EraseHistoryDialogFragment dialog;
	
	ConfirmEraseClickListener(EraseHistoryDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface aDialog, int which)
	{
		dialog.listener.onEraseConfirmed();
	}
}
