/*
 * Handles the clear dialog's cancel button by doing nothing; the AlertDialog closes itself on the
 * press, so no app is cleared.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ClearAppCancelListener implements DialogInterface.OnClickListener {
	final ClearAppDialogFragment owner;
	
	ClearAppCancelListener(ClearAppDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
	}
	
}
