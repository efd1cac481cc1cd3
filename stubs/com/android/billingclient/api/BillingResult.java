/* Stand-in for the Play Billing BillingResult: the response code of a billing call. */
package com.android.billingclient.api;

/** Response code of a billing call. */
public final class BillingResult
{
    private final int mResponseCode;

    private BillingResult(int responseCode)
    {
        mResponseCode = responseCode;
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private int mResponseCode;

        private Builder()
        {
        }

        public Builder setResponseCode(int responseCode)
        {
            mResponseCode = responseCode;
            return this;
        }

        public BillingResult build()
        {
            return new BillingResult(mResponseCode);
        }
    }
}
