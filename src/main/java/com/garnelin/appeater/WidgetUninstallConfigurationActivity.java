package com.garnelin.appeater;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class WidgetUninstallConfigurationActivity extends android.support.v7.app.AppCompatActivity implements RecentlyUsedListener, SelectionCallback
{

	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Action 1 is the default. It matches the provider's fallback when no preference is stored for
	 * the widget.
	 */
	int selectedAction = 1;
	
	@Override
	public void onOptionChosen(int option)
	{
		this.selectedAction = option;
		
		// This action opens a further dialog before saving.
		if (this.selectedAction == 5)
		{
			RecentlyUsedDialogFragment dialog = new RecentlyUsedDialogFragment(this);
			dialog.show(this.getSupportFragmentManager(), "RecentlyUsed");
		}
		else
		{
			saveAndFinish();
		}
		
	}
	
	@Override
	public void onCancelled()
	{
		this.finish();
	}
	
	@Override
	public void onConfirmed()
	{
		saveAndFinish();
	}
	
	public void saveAndFinish()
	{
		// Store the chosen action and update the widget.
		Context context = WidgetUninstallConfigurationActivity.this;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
        // Store the action choice for later reference. The information is stored with a key that contains the widget id,
        // so that it can be retrieved by the AppWidgetProvider.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The key is "widget" plus the id, e.g. "widget42". onDeleted and onDisabled remove keys
		// with this prefix.
		preferences.edit().putInt("widget" + this.appWidgetId, this.selectedAction).commit();
        
		// The host sends no update after configuration, so the widget is drawn here.
		WidgetUninstallProvider.updateWidget(context, appWidgetManager, this.appWidgetId);
        
		// Return the id of the configured widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Canceled is set first, so leaving before a save tells the host not to place the widget.
		setResult(RESULT_CANCELED);
		
		// Retrieve extras from the intent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		// Finish if no widget id was supplied.
		if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}
		
		AppUtils.initPreferences(context());
		
		WidgetTypeDialogFragment dialog = new WidgetTypeDialogFragment(this);
		dialog.show(this.getSupportFragmentManager(), "ConfigureWidget");
	}
	
	private Context context()
	{
		return this;
	}
}
