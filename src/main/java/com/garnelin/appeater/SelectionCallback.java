/*
 * Reports either the chosen option index or that the choice was cancelled.
 */
package com.garnelin.appeater;

public interface SelectionCallback {
    void onOptionChosen(int optionIndex);
    void onCancelled();
}
