/* Stand-in for the Play Billing BillingClient: a store that answers unpaid. Its purchases list is
 * empty unless a test's own call adds one with addPurchaseForTest. */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Connects at once and answers the store's purchases (none unless a test adds one). */
public class BillingClient
{
    private static final List<Purchase> sPurchases = new ArrayList<>();

    public static final class SkuType
    {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode
    {
        public static final int OK = 0;
    }

    private BillingClient()
    {
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener)
    {
        // Calls back OK at once on the calling thread; the Play Billing library calls back after
        // binding to Play.
        listener.onBillingSetupFinished(ok());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener)
    {
        // A copy of the shared static list, kept until clearPurchasesForTest.
        listener.onQueryPurchasesResponse(ok(), new ArrayList<>(sPurchases));
    }

    /** Only for tests: puts a purchase in the store. */
    public static void addPurchaseForTest(Purchase purchase)
    {
        sPurchases.add(purchase);
    }

    /** Only for tests: empties the store. */
    public static void clearPurchasesForTest()
    {
        sPurchases.clear();
    }

    private static BillingResult ok()
    {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    public static final class Builder
    {
        private Builder()
        {
        }

        /** No purchase flow is offered here, so the listener is never called. */
        public Builder setListener(PurchasesUpdatedListener listener)
        {
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient();
        }
    }
}
