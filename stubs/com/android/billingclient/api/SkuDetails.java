// Stands in for part of Google Play Billing, with no store.
package com.android.billingclient.api;

public final class SkuDetails {
    public final String productId;
    private final String price;

    public SkuDetails(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
