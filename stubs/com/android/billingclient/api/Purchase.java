/* Stand-in for the Play Billing Purchase: a purchase's original JSON and its signature. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store signed it. */
public class Purchase
{
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // The store's purchase data is JSON
        new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson()
    {
        return mOriginalJson;
    }

    public String getSignature()
    {
        return mSignature;
    }
}
