/*
 * Shows a list of contact options taken from a string array. Tapping a row passes its index and
 * the stored fragment to AppUtils.sendFeedback through ContactDeveloperItemListener.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ContactDeveloperDialogFragment extends android.support.v4.app.DialogFragment {
	Fragment fragment;
	private AlertDialog dialog;
	
	public ContactDeveloperDialogFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.action_contact_developer);
		builder.setIcon(R.drawable.ic_action_mail);
		builder.setItems(R.array.contact_developer_items, new ContactDeveloperItemListener(this));
		
		dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps the stored fragment across configuration changes, since it
		// is not saved in the Bundle; onDestroyView still clears it.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {
		// Drops the stored fragment before super.onDestroyView(); a click after this passes null.
		fragment = null;
		super.onDestroyView();
	}
	
}
