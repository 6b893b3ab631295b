// Stand-in for Play Billing's SkuDetails: a product's sku, price and subscription period.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;
    private final String priceCurrencyCode;
    private final String subscriptionPeriod;

    /**
     * Takes plain strings here, whereas Play Billing's SkuDetails is built from a JSON string.
     */
    public SkuDetails(String sku, String price, String priceCurrencyCode, String subscriptionPeriod) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }
}
