/*
 * Outcome of the uninstall result dialog: confirmed by OK, or dismissed otherwise.
 */
package com.garnelin.appeater;

public interface UninstallDialogListener {
    public void onUninstallConfirmed();
    public void onUninstallDismissed();
}
