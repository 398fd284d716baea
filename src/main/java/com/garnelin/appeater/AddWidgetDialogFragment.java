package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Informational dialog; its only button, OK, uses DismissClickListener.
 */
public class AddWidgetDialogFragment extends android.support.v4.app.l 
{
	
	private AlertDialog dialog;

	@Override
	public Dialog c(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(g());
		
		builder.setTitle(R.string.addWidgetTitle);
		builder.setMessage(R.string.addWidgetMessage);
		builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
		
		this.dialog = builder.create();
		this.dialog.show();
		
		return this.dialog;
	}
	
    @Override
	public void d(Bundle savedInstanceState) 
	{
		super.d(savedInstanceState);
		this.c(true);
	}
       
}
