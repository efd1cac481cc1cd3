/* Stand-in for the Google Mobile Ads entry point: there is no ad service to set up. */
package com.google.android.gms.ads;

import android.content.Context;

/** Sets up nothing. */
public final class MobileAds
{
    private MobileAds()
    {
    }

    public static void initialize(Context context, String appId)
    {
    }
}
