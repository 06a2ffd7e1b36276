package com.android.billingclient.api;

/** Test-only control of the billing stand-in's store: the one place where a purchase is made paid. */
public final class TestPlayStore {

    public static int checkouts;

    private TestPlayStore() {
    }

    /** Back to the stand-in's own state: nothing owned, and nobody pays at checkout. */
    public static void reset() {
        checkouts = 0;
        PlayStore.owned.clear();
        PlayStore.checkout = productDetails -> {
            checkouts++;
            return null;
        };
    }

    /** The next checkout is paid with this token. */
    public static void payAtCheckout(String token) {
        PlayStore.checkout = productDetails -> {
            checkouts++;
            return new Purchase(productDetails.productType, token, Purchase.PurchaseState.PURCHASED);
        };
    }

    /** A paid purchase that was never consumed. */
    public static void own(String token) {
        PlayStore.owned.add(new Purchase(BillingClient.ProductType.INAPP, token, Purchase.PurchaseState.PURCHASED));
    }

    public static boolean owns(String token) {
        return PlayStore.owned.stream().anyMatch(purchase -> purchase.getPurchaseToken().equals(token));
    }
}
