/* Stand-in for the Play Billing connection listener. */
package com.android.billingclient.api;

/** Told when the billing connection is set up or lost. */
public interface BillingClientStateListener
{
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
