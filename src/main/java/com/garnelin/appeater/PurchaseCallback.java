/*
 * Receives whether the upgrade is owned; billing failures are reported as false.
 */
package com.garnelin.appeater;

public interface PurchaseCallback {

    public void onResult(boolean purchasedUpgrade);
}
