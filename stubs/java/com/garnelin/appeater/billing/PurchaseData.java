/*
 * Stand-in for the in-app billing client's record of a purchase.
 */
package com.garnelin.appeater.billing;

public interface PurchaseData {
    String getSku();
}
