/*
 * Receives the apps that were toggled and whether they are now disabled.
 */
package com.garnelin.appeater;

public interface AppsChangeListener 
{
	public void onAppsToggled(AppEntry[] apps, boolean disabled);
}
