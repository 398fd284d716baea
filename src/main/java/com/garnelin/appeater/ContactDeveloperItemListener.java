/*
 * Passes the tapped row's position in contact_developer_items, together with the owner's current
 * fragment, to AppUtils.sendFeedback.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ContactDeveloperItemListener implements DialogInterface.OnClickListener {
	final ContactDeveloperDialogFragment owner;
	
	ContactDeveloperItemListener(ContactDeveloperDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AppUtils.sendFeedback(owner.fragment, which);
	}
}
