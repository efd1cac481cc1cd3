/* Stand-in for the Google Mobile Ads entry point: records that ads are set up; there is no ad service. */
package com.google.android.gms.ads;

import android.content.Context;

/** Records the ads app id. */
public final class MobileAds
{
    private static String sAppId;

    private MobileAds()
    {
    }

    public static void initialize(Context context, String appId)
    {
        sAppId = appId;
    }
}
