package com.garnelin.appeater;

/**
 * setLocked receives true when the first dialog item is confirmed, and false for any other.
 */
public interface LockStateListener {

    // implement this method to deliver the selected states
    void setLocked(boolean state);
}
