/*
 * Callback that receives the single app the user confirmed for clearing.
 */
package com.garnelin.appeater;

public interface ClearAppListener {
	public void clearApp(AppEntry app);
}
