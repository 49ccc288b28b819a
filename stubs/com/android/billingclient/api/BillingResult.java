/*
 * Stand-in for Play Billing, which is not served here: only the members that WelcomeActivity
 * calls. It answers as for an unpaid user; only a test's own BillingClient.addPurchase adds one.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    /**
     * The real result also carries a debug message and is made through a builder; this one keeps
     * only the code.
     */
    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
