/*
 * Stand-in for the in-app billing client's callback for the owned-items query.
 */
package com.garnelin.appeater.billing;

public interface PurchaseCheckListener {
    void onQueryFinished(BillingResult result, OwnedPurchases purchases);
}
