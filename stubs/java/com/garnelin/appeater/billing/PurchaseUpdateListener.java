/*
 * Stand-in for the in-app billing client's callback for a purchase flow; purchase is null when
 * nothing was bought.
 */
package com.garnelin.appeater.billing;

public interface PurchaseUpdateListener {
    void onPurchaseFinished(BillingResult result, PurchaseData purchase);
}
