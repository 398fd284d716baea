/*
 * Receives the user's confirmation from the erase-history dialog.
 */
package com.garnelin.appeater;

public interface EraseListener 
{
	public void onEraseConfirmed();
}
