/*
 * Stand-in for the in-app billing client's list of the items the user owns.
 */
package com.garnelin.appeater.billing;

import java.util.Set;

public class OwnedPurchases {

    private final Set<String> skus;

    OwnedPurchases(Set<String> skus) {
        this.skus = skus;
    }

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }
}
