package com.android.billingclient.api;

/** Stand-in for Play Billing's legacy SkuDetails of an "inapp" product. */
public final class SkuDetails {

    /**
     * Lacks Play Billing's getSku(), getTitle() and getPriceAmountMicros().
     */
    final String sku;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
