/*
 * Called by DisableAppsTask once it has shown its result toast.
 */
package com.garnelin.appeater;

interface ResultListener
{
	void onFinished();
}
