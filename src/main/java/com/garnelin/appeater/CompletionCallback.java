/*
 * Reports that a job ended, with or without a success flag.
 */
package com.garnelin.appeater;

public interface CompletionCallback {
	public void onDone(boolean success);
	public void onDone();
}
