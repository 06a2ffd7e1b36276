/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
 * Billing is not rebuilt: only the members that the app calls, answering as an unpaid user would.
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The store's side of the stand-in: what the user owns, and the checkout, where nobody pays. */
final class PlayStore {

    interface Checkout {
        /** @return the purchase made, or null when the user leaves without paying */
        Purchase buy(ProductDetails productDetails);
    }

    static Checkout checkout = productDetails -> null;

    static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private PlayStore() {
    }
}
