/* Stand-in for the Play Billing purchases-updated listener. */
package com.android.billingclient.api;

import java.util.List;

/** Told of new purchases. */
public interface PurchasesUpdatedListener
{
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
