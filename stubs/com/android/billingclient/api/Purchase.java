/* Stand-in for the Play Billing Purchase: a purchase's original JSON and its signature. */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A purchase as the store signed it. */
public class Purchase
{
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson()
    {
        return mOriginalJson;
    }

    public String getSignature()
    {
        return mSignature;
    }

    public String getPurchaseToken()
    {
        return mParsedJson.optString("purchaseToken");
    }

    /** From "productIds", else the single "productId". */
    public List<String> getProducts()
    {
        List<String> products = new ArrayList<>();
        JSONArray productIds = mParsedJson.optJSONArray("productIds");
        if (productIds != null)
        {
            for (int i = 0; i < productIds.length(); i++)
            {
                products.add(productIds.optString(i));
            }
        }
        else if (mParsedJson.has("productId"))
        {
            products.add(mParsedJson.optString("productId"));
        }
        return products;
    }
}
