// Stand-in for Play Billing's BillingClient: connects at once and answers unpaid (no purchases); only a test may set purchases.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Map<String, SkuDetails> skuDetails = new HashMap<>();

    static {
        addSkuDetails(new SkuDetails("premium_yearly", "$9.99", "USD", "P1Y"));
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** For tests only: the purchases queryPurchases answers with. */
    public static synchronized void setPurchasesForTest(List<Purchase> testPurchases) {
        purchases.clear();
        purchases.addAll(testPurchases);
    }

    /** The product details querySkuDetailsAsync answers with; tests may add their own. */
    public static synchronized void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * endConnection does nothing in this stub, whereas Play Billing closes its connection to the
     * billing service.
     */
    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                if (skuDetails.containsKey(sku)) {
                    found.add(skuDetails.get(sku));
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public static class Builder {

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The listener is ignored in this stub, so no purchase update ever reaches it. Play
         * Billing reports purchase results to this listener.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
