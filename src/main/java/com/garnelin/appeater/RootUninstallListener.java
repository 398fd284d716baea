/*
 * Gets the chosen action index on OK, or a dismissal when the dialog closes without OK.
 */
package com.garnelin.appeater;

public interface RootUninstallListener {

    public void onActionSelected(int action);

    public void onDialogDismissed();
}
