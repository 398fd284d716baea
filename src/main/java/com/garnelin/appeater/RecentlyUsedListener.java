/*
 * Outcome of the recently-used dialog: onConfirmed for OK, onCancelled for a cancel or Back.
 */
package com.garnelin.appeater;

public interface RecentlyUsedListener {
    public void onConfirmed();
    public void onCancelled();
}
