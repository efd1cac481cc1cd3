/* Stand-in for the Google Mobile Ads AdRequest: an empty ad request. */
package com.google.android.gms.ads;

/** A request for an ad. */
public final class AdRequest
{
    private AdRequest()
    {
    }

    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
