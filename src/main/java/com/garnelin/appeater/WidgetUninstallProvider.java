/*
 * Keeps the uninstall widgets current. For each widget id, updateWidget reads the action saved
 * under "widget" plus the id, then builds a click intent that opens WidgetUninstallActivity with
 * that action. It also draws the icon of the app the action targets. Deleting widgets removes
 * their keys, removing the last widget clears all keys starting with "widget", and the custom
 * UPDATE_WIDGET broadcast refreshes every instance.
 */
package com.garnelin.appeater;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.Map;

public class WidgetUninstallProvider extends AppWidgetProvider
{

	static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_uninstall);
		Intent uninstallIntent = new Intent(context, WidgetUninstallActivity.class);
		
		int widgetAction;	
        
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Example: widget 17 with no saved choice reads key "widget17" and falls back to action 1,
		// the last installed app.
		widgetAction = preferences.getInt("widget" + appWidgetId, 1);
        
        uninstallIntent.putExtra("widgetAction", widgetAction);
        // Clearing all flags first leaves exactly the three flags added below.
        uninstallIntent.setFlags(0);
        
        // Start the activity in a fresh task that is hidden from the recent apps.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        
        // The widget id as request code gives each widget its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an earlier one, so a newly chosen action extra is
        // delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, uninstallIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        setWidgetIcon(context, views, widgetAction);
        views.setOnClickPendingIntent(R.id.layout_widget, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	private static void setWidgetIcon(Context context, RemoteViews views, int widgetAction)
	{
		Drawable applicationIcon;
		AppManager appManager = AppManager.getInstance(context);
		
		try
		{
			// Apps are reloaded only when no batch is running. A NullPointerException abandons the
			// icon update, leaving the widget's previous image.
			if (!appManager.isBatchRunning())
				appManager.loadApps(false);
		}
	    catch (NullPointerException e)
	    {
            return;
	    }
		
		AppEntry app = null;
		
		// Retrieve the app according to the widget's action
		switch(widgetAction)
		{
			case 1:
				app = appManager.getLastInstalledApp();
				break;
			case 2:
				app = appManager.getLastUpdatedApp();
				break;
			case 5:
				app = appManager.getMostRecentApp();
				break;
			// Any other action leaves app null, so the lookup below throws and the default icon is
			// used.
			default:
				break;
		}
		
		// Use the icon of the app that will be uninstalled.
		try
		{			
		    PackageManager packageManager = context.getPackageManager();
		    applicationIcon = packageManager.getApplicationIcon(app.getPackageName());
		}
		catch (Exception e)
		{
			// This fallback also covers a package that is no longer installed.
			applicationIcon = context.getResources().getDrawable(R.drawable.widget_android);
		}
		
		if (applicationIcon != null)
		{
			int maxSize = 256;
			// Each side is capped at 256 px. For example, a 512x512 icon is drawn scaled into
			// 256x256, while a 48x48 icon keeps its size.
			Bitmap bitmap = Bitmap.createBitmap(Math.min(maxSize, applicationIcon.getIntrinsicWidth()),
		            Math.min(maxSize, applicationIcon.getIntrinsicHeight()),
		            Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
		    applicationIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    applicationIcon.draw(canvas);
		    views.setImageViewBitmap(R.id.imageView_icon, bitmap);
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		// When a widget is removed, we also remove the widget action preference for this widget.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		
		for (int appWidgetId : appWidgetIds)
	    {
	        // Only the keys of the deleted ids are removed; other widgets keep their actions.
	        editor.remove("widget" + appWidgetId);
	    }
		
		editor.commit();
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context) 
	{
		super.onDisabled(context);
		
		// When the last widget is removed, we also remove all widget action preferences.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		Map<String,?> keys = preferences.getAll();

		if (keys != null)
		{
			for(String key : keys.keySet())
			{
				// The prefix match clears every preference whose key starts with "widget", not
				// only keys of the form "widget" plus an id.
				if (key.startsWith("widget"))
				{
					editor.remove(key);
				}
			}
		}
		
		editor.commit();
	}
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        if ("com.garnelin.appeater.UPDATE_WIDGET".equals(intent.getAction())) 
        {
        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        	if (appWidgetManager != null)
        	{
        		ComponentName componentName = new ComponentName(context, WidgetUninstallProvider.class);
        		int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        		// Refreshes all instances of this provider, not just the ids carried by the
        		// intent.
        		onUpdate(context, appWidgetManager, widgetIds);
        	}
        } 
        else 
        {
            super.onReceive(context, intent);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
		// Refresh every widget instance.
		for (int appWidgetId : appWidgetIds) 
		{
			updateWidget(context, appWidgetManager, appWidgetId);
		}
    }
}
