/*
 * Stand-in for Play Billing, which is not served here: only the members that WelcomeActivity
 * calls. It answers as for an unpaid user; only a test's own BillingClient.addPurchase adds one.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
