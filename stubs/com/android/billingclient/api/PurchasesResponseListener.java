/* Stand-in for the Play Billing purchases-query listener. */
package com.android.billingclient.api;

import java.util.List;

/** Receives the answer of a purchases query. */
public interface PurchasesResponseListener
{
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
