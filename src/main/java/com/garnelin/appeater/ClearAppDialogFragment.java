/*
 * Asks the user to confirm clearing one app's data and names the app under the message. OK
 * forwards the app to the ClearAppListener through ClearAppConfirmListener, and cancel does
 * nothing.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class ClearAppDialogFragment extends android.support.v4.app.DialogFragment {
	ClearAppListener listener;
	AppEntry app;
	private AlertDialog dialog;
	
	public ClearAppDialogFragment(ClearAppListener listener, AppEntry app) {
		this.listener = listener;
		this.app = app;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.clearAppDialogTitle);
		builder.setMessage(getString(R.string.clearAppDialogMessage) + "\n\n" + app.getLabel());
		
		builder.setPositiveButton(android.R.string.ok, new ClearAppConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, new ClearAppCancelListener(this));
		
		dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps listener and app across configuration changes, since they
		// are held only in fields and not saved in the Bundle.
		setRetainInstance(true);
	}
	
}
