/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
 * Billing is not rebuilt: only the members that the app calls, answering as an unpaid user would.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
