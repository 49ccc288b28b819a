/*
 * Stand-in for Play Billing, which is not served here: only the members that WelcomeActivity
 * calls. It answers as for an unpaid user; only a test's own BillingClient.addPurchase adds one.
 */
package com.android.billingclient.api;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productType;
    private final int purchaseState;
    private final String originalJson;

    /**
     * The real Purchase parses its state from its JSON; here both values are given directly.
     */
    public Purchase(String productType, int purchaseState, String originalJson) {
        this.productType = productType;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
    }

    String getProductType() {
        return productType;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
