package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Confirms clearing one app's data. OK hands the app to the listener, and Cancel does nothing.
 */
public class ClearAppDialogFragment extends android.support.v4.app.l {
	ClearAppListener listener;
	AppEntry app;
	private AlertDialog dialog;
	
	public ClearAppDialogFragment(ClearAppListener listener, AppEntry app) {
		this.listener = listener;
		this.app = app;
	}
	
	@Override
	public Dialog c(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(g());
		
		builder.setTitle(R.string.clearAppDialogTitle);
		// The app's label follows the message after a blank line.
		builder.setMessage(a(R.string.clearAppDialogMessage) + "\n\n" + app.getLabel());
		
		builder.setPositiveButton(android.R.string.ok, new ClearAppConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, new ClearAppCancelListener(this));
		
		dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		c(true);
	}
	
}
