/*
 * On OK, passes the owner's whole app array and its enable flag to the AppsChangeListener, which
 * toggles the apps.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class DisableAppsConfirmListener implements DialogInterface.OnClickListener {
	final DisableAppsDialogFragment owner;
	
	DisableAppsConfirmListener(DisableAppsDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		owner.listener.onAppsToggled(owner.apps, owner.enable);
	}
}
