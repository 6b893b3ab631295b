// Stand-in for Play Billing's Purchase: a purchase with its time, state and renewal flag.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final long purchaseTime;
    private final int purchaseState;
    private final boolean autoRenewing;

    /**
     * Built from plain values in this stub, unlike Play Billing, where a Purchase is made from its
     * JSON purchase data and its signature.
     */
    public Purchase(long purchaseTime, int purchaseState, boolean autoRenewing) {
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {

        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
