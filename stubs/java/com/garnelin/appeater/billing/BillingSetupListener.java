/*
 * Stand-in for the in-app billing client's setup callback.
 */
package com.garnelin.appeater.billing;

public interface BillingSetupListener {
    void onSetupFinished(BillingResult result);
}
