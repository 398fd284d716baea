/*
 * Confirms enabling or disabling a batch of apps. The enable flag picks the title and message, and
 * the labels of all the apps are listed below them. OK hands the array and the flag to the
 * AppsChangeListener through DisableAppsConfirmListener.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class DisableAppsDialogFragment extends android.support.v4.app.DialogFragment {
	AppsChangeListener listener;
	AppEntry[] apps;
	/**
	 * True asks to enable the apps, false asks to disable them.
	 */
	boolean enable;
	private AlertDialog dialog;
	
	/**
	 * The system re-creates the dialog with this after the process was killed; without a
	 * listener, onActivityCreated closes it again.
	 */
	public DisableAppsDialogFragment() {
		this(null, new AppEntry[0], false);
	}
	
	public DisableAppsDialogFragment(AppsChangeListener listener, AppEntry[] apps, boolean enable) {
		this.listener = listener;
		this.apps = apps;
		this.enable = enable;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String dialogMessage = "";
		
		if (enable) {
			builder.setTitle(R.string.disableAppsDialogTitleEnable);
			dialogMessage = dialogMessage + getString(R.string.disableAppsDialogMessageEnable);
		} else {
			builder.setTitle(R.string.disableAppsDialogTitleDisable);
			dialogMessage = dialogMessage + getString(R.string.disableAppsDialogMessageDisable);
		}
		
		// The message is the header, one blank line, then one label per line. An empty array
		// leaves only the header and a trailing newline.
		dialogMessage += "\n";
		for (AppEntry info : apps) {
			dialogMessage += "\n" + info.getLabel();
		}
		
		builder.setMessage(dialogMessage);
		
		builder.setPositiveButton(android.R.string.ok, new DisableAppsConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this));
		
		dialog = builder.create();
		dialog.show();
		
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps listener, apps and enable across configuration changes,
		// since none of them is saved in the Bundle.
		setRetainInstance(true);
		if (listener == null) {
			dismiss();
		}
	}
}
