/*
 * Gets the position of the chosen row in the selection_mode_items list.
 */
package com.garnelin.appeater;

public interface SortSelectionListener {

    public void onItemSelected(int position);
}
