/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
 * Billing is not rebuilt: only the members that the app calls, answering as an unpaid user would.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
