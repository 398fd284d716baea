/*
 * Asks the user to confirm erasing the history. OK reaches the EraseListener passed to the
 * constructor through ConfirmEraseClickListener, while cancel does nothing. The fragment is
 * retained across activity recreation, so the listener field survives a rotation.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class EraseHistoryDialogFragment extends android.support.v4.app.DialogFragment 
{
	
	private AlertDialog dialog;
	EraseListener listener;

	/**
	 * The system re-creates the dialog with this after the process was killed; without a
	 * listener, onActivityCreated closes it again.
	 */
	public EraseHistoryDialogFragment()
	{
	}
	
	public EraseHistoryDialogFragment(EraseListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.eraseHistoryDialogTitle);
		builder.setMessage(R.string.eraseHistoryDialogMessage);
		builder.setPositiveButton(android.R.string.ok, new ConfirmEraseClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelEraseClickListener(this));
		
		this.dialog = builder.create();
		this.dialog.show();
		
		return this.dialog;
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		this.setRetainInstance(true);
		// A null listener would make OK throw inside ConfirmEraseClickListener, so such a dialog
		// is closed at once.
		if (this.listener == null)
		{
			dismiss();
		}
	}
       
}
