/*
 * Shows an alert with the add-widget title and message. Its single OK button is handled by a
 * DismissClickListener bound to this fragment.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class AddWidgetDialogFragment extends android.support.v4.app.DialogFragment 
{
	
	private AlertDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.addWidgetTitle);
		builder.setMessage(R.string.addWidgetMessage);
		builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
		
		this.dialog = builder.create();
		this.dialog.show();
		
		return this.dialog;
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps the fragment and its dialog field when the activity is
		// recreated, for example on rotation.
		this.setRetainInstance(true);
	}
       
}
