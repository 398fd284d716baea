/*
 * Sends debug log lines to Android's Log under a tag, and keeps one static RootChecker that
 * setChecker replaces and getChecker returns; Toolbox itself never creates one.
 */
package com.evvario.tools;

import android.util.Log;

import com.evvario.tools.access.RootChecker;

/**
 * Logging for the tools, and the root checker that RootChecker.run() installs.
 */
public final class Toolbox {

	private static RootChecker checker;

	private Toolbox()
	{
		
	}
	
	public static void log(String message)
	{
		logTagged("Toolbox", message);
	}
	
	public static void logTagged(String tag, String message)
	{
		Log.d(tag, message);
	}
	
	public static void setChecker(RootChecker rootChecker)
	{
		checker = rootChecker;
	}
	
	/**
	 * Null until RootChecker.run() has installed one.
	 */
	public static RootChecker getChecker()
	{
		return checker;
	}
}
