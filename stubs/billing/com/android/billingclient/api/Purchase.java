/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
 * Billing is not rebuilt: only the members that the app calls, answering as an unpaid user would.
 */
package com.android.billingclient.api;

public final class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final String purchaseToken;
    private final int purchaseState;

    Purchase(String productType, String purchaseToken, int purchaseState) {
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
