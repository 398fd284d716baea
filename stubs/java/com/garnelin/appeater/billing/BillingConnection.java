/*
 * Stand-in for the app's client of the store's in-app billing, which cannot be had here. It answers
 * unpaid: setup succeeds, the query finds nothing owned, and a purchase flow ends without a
 * purchase. Only a test's own call to setOwned marks an item owned.
 */
package com.garnelin.appeater.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingConnection {

    private static final Set<String> ownedSkus = new HashSet<>();

    private boolean disposed;

    public BillingConnection(Context context, String publicKey) {
        disposed = false;
    }

    /** For tests: marks an item owned, or no longer owned. */
    public static void setOwned(String sku, boolean owned) {
        if (owned) {
            ownedSkus.add(sku);
        } else {
            ownedSkus.remove(sku);
        }
    }

    public void startSetup(BillingSetupListener listener) {
        listener.onSetupFinished(new BillingResult(!disposed));
    }

    /** The store's client needs nothing here before a query. */
    public void prepareForQuery() {
    }

    public void queryOwnedPurchases(boolean querySkuDetails, List<String> skus, PurchaseCheckListener listener) {
        Set<String> owned = new HashSet<>(skus);
        owned.retainAll(ownedSkus);
        listener.onQueryFinished(new BillingResult(!disposed), new OwnedPurchases(owned));
    }

    /** No purchase can be made here: the flow ends unpaid, as if the buyer backed out. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseUpdateListener listener) {
        listener.onPurchaseFinished(new BillingResult(false), null);
    }

    public void dispose() {
        disposed = true;
    }
}
