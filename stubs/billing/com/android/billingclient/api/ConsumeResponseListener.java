/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
 * Billing is not rebuilt: only the members that the app calls, answering as an unpaid user would.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
