/*
 * Callbacks from the purchase prompt: either a purchase request carrying the listener and the
 * activity, or a decline.
 */
package com.garnelin.appeater;

import android.app.Activity;

public interface PurchasePromptListener {
    public void onPurchaseRequested(PurchasePromptListener purchasePromptListener, Activity activity);
    public void onPurchaseDeclined();
}
