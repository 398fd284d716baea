/*
 * Stand-in for the in-app billing client's result of a call: whether it succeeded.
 */
package com.garnelin.appeater.billing;

public class BillingResult {

    private final boolean success;

    BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
