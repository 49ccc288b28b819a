/*
 * Stand-in for Play Billing, which is not served here: only the members that WelcomeActivity
 * calls. It answers as for an unpaid user; only a test's own BillingClient.addPurchase adds one.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    private static final List<Purchase> purchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    /** For tests: the account now owns this purchase. */
    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests: the account owns nothing again. */
    public static void clearPurchases() {
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Replies later on the main thread, as the store does. */
    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK here, unlike the real client, which binds to the Play Store and can
        // fail or disconnect.
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getProductType().equals(params.getProductType())) {
                owned.add(purchase);
            }
        }
        handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public static class Builder {

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The listener is dropped here; the real builder keeps it, and its build throws when none
         * was set.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
