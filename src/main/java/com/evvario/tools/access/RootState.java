package com.evvario.tools.access;

import java.util.regex.Pattern;

/**
 * Static flags shared across this package; rootAccessGranted is cleared and then set again by each
 * root check.
 */
public class RootState {
   
	/**
	 * Does our process have root access?
	 */
	protected static boolean rootAccessGranted = false;
	
	protected static boolean rootCheckRunning = false;
	
	protected static boolean shellBusy = false;
	
	protected static boolean shellRunning = false;
	
	protected static String lastOutput = "";
	
	protected static String lastError = "";
	
	/** 
	 * Matches a line that starts with a token followed by a numeric value.
	 */
	protected static Pattern uidPattern = Pattern.compile("^\\S+\\s+([0-9]+).*$");
	
}
