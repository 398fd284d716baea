/*
 * On the clear dialog's OK button, hands the owner's stored app to the owner's ClearAppListener,
 * which does the clearing.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ClearAppConfirmListener implements DialogInterface.OnClickListener {
	final ClearAppDialogFragment owner;
	
	ClearAppConfirmListener(ClearAppDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		owner.listener.clearApp(owner.app);
	}
}
