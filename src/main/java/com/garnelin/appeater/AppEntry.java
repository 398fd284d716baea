/*
 * Wraps one installed package for the app list. Each getter reads its value from packageInfo, the
 * PackageManager or the APK file on its first call and caches it in a field. Pinned entries skip
 * these lookups and keep only what was set on them. formatDate, formatSize and toXml turn the
 * cached values into display or export text, and isIgnored checks the package against a saved
 * ignore list. The owning AppManager supplies the Context, the fragment used for strings and the
 * sentinel entry.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

public class AppEntry {
	final AppManager manager;
	public PackageInfo packageInfo;
	private ApplicationInfo applicationInfo;
	private String label;
	private String packageName;
	private String sourcePath;
	private String versionName;
	private long firstInstallTime;
	private long lastUpdateTime;
	private double size;
	
	public int index;
	public boolean selected;
	/**
	 * When true, every lazy getter returns its field as it stands, so any value never set stays
	 * null or 0.
	 */
	public boolean pinned;
	
	public AppEntry(AppManager manager) {
		this.manager = manager;
		packageInfo = null;
		applicationInfo = null;
		label = null;
		packageName = null;
		sourcePath = null;
		versionName = null;
		firstInstallTime = 0;
		lastUpdateTime = 0;
		size = 0;
		index = -1;
		this.selected = false;
		this.pinned = false;
	}
	
	private Calendar installCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getFirstInstallTime());
		return calendar;
	}
	
	private Calendar updateCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getLastUpdateTime());
		return calendar;
	}
	
	/**
	 * Asks the PackageManager for the label once; on a non-pinned entry this needs packageInfo to
	 * be set, since getApplicationInfo reads from it.
	 */
	public String getLabel() {
		if (label == null && !pinned)
			label = manager.getContext().getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
		return label;
	}
	
	// 1 = first install time, 2 = last update time
	public String formatDate(int calendarType) {
		String text;
		Calendar calendar;
		
		// The sentinel entry has no package behind it, so it shows the nullDetails string instead
		// of a date.
		if (this == manager.sentinelApp) {
			text = manager.fragment.getString(R.string.nullDetails);
		} else {
			switch (calendarType) {
				case 1:
					calendar = installCalendar();
					break;
				case 2:
					calendar = updateCalendar();
					break;
				// Any other type falls back to the first install time.
				default:
					calendar = installCalendar();
			}
			
			// Shows a medium-length date with a short time, in the default locale.
			text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
					DateFormat.SHORT, Locale.getDefault()).format(calendar.getTime());
		}
		
		return text;
	}
	
	public void setSourcePath(String sourceDir) {
		this.sourcePath = sourceDir;
	}
	
	public String getPackageName() {
		if (packageName == null && !pinned)
			packageName = packageInfo.packageName;
		return packageName;
	}
	
	public ApplicationInfo getApplicationInfo() {
		if (applicationInfo == null && !pinned)
			applicationInfo = packageInfo.applicationInfo;
		return applicationInfo;
	}
	
	public String getSourcePath() {
		if (sourcePath == null && !pinned)
			sourcePath = getApplicationInfo().sourceDir;
		return sourcePath;
	}
	
	public String getVersionName() {
		// Queries the PackageManager afresh by package name rather than reading packageInfo. An
		// unknown package caches an empty string, which is non-null, so the lookup is not
		// repeated.
		if (versionName == null && !pinned) {
			PackageManager pm = manager.getContext().getPackageManager();
			
			try {
				versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
			}
		}
		return versionName;
	}
	
	public long getFirstInstallTime() {
		// A value of 0 means not yet loaded, so a real time of 0 is read from packageInfo again on
		// each call.
		if (firstInstallTime == 0 && !pinned)
			firstInstallTime = packageInfo.firstInstallTime;
		return firstInstallTime;
	}
	
	public long getLastUpdateTime() {
		if (lastUpdateTime == 0 && !pinned)
			lastUpdateTime = packageInfo.lastUpdateTime;
		return lastUpdateTime;
	}
	
	public double getSize() {
		// The size is the APK file length in bytes. Any failure, such as a null source path,
		// yields 0, and 0 is read again on the next call.
		if (size == 0 && !pinned) {
			try {
				size = new File(getSourcePath()).length();
			} catch (Exception e) {
				size = 0;
			}
		}

		return size;
	}
	
	public boolean isDisabled() {
		return getApplicationInfo().enabled ? false : true;
	}
	
	public boolean isIgnored() {
		Context context = manager.getContext();
		// The ignore list is read from preferences on every call; with no saved set, nothing is
		// ignored.
		SharedPreferences settings = context.getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
		String packageName = getPackageName();
		
		return settings.getStringSet("ignoreList", new HashSet<String>()).contains(packageName);
	}
	
	public boolean isSystemApp() {
		// Returns false rather than failing when no ApplicationInfo is available, as for a pinned
		// entry with none set.
		return (getApplicationInfo() != null &&
				(getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}
	
	public String formatSize() {
		// Converts bytes to KB, and above 1024 KB shows MB with two decimals. For example,
		// 3,145,728 bytes is 3072 KB and prints "3.00 MB", while 512,000 bytes prints "500 KB"
		// with the fraction cut off.
		double size = getSize() / 1024;

		if (size > 1024) {
			size = size / 1024;
			return String.format("%.2f MB", size);
		} else {
			return ((int)size) + " KB";
		}
	}
	
	public String toXml() {
		StringBuilder xml = new StringBuilder();
		// TIME records when the XML was made, not an install or update time, and the tags are
		// joined with no enclosing root element.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		
		xml.append("<PACKAGE>" + getPackageName() + "</PACKAGE>");
		xml.append("<NAME>" + getLabel() + "</NAME>");
		xml.append("<VERSION>" + getVersionName() + "</VERSION>");
		xml.append("<TIME>" + currentTime + "</TIME>");
		
		return xml.toString();
	}
	
}
