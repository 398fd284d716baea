/*
 * Opened from an uninstall widget with a "widgetAction" extra. Without that extra it closes at
 * once. Otherwise it refreshes the widgets and shows a WidgetConfigFragment for the action.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WidgetUninstallActivity extends android.support.v7.app.AppCompatActivity
{
	
	int widgetAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_widget_uninstall);
		
		Intent intent = getIntent();
		// -10 marks a missing extra, distinct from the action values the widget provider stores,
		// such as 1, 2 or 5.
		this.widgetAction = intent.getIntExtra("widgetAction", -10);
    	
    	AppUtils.initPreferences(this);
    	
		if (this.widgetAction == -10)
		{
			finish();
		}
		else
		{
			// Refresh the widgets.
			AppManager.getInstance(this).sendWidgetUpdate();
			
			if (savedInstanceState == null)
			{
				WidgetConfigFragment widgetFragment = new WidgetConfigFragment(this.widgetAction);
				this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_widget, widgetFragment, "widgetFragment").commit();
			}
		}
	}

}
