/* Stand-in for the Google Mobile Ads AdSize: a banner size in dp. */
package com.google.android.gms.ads;

/** Size of an ad, in dp. */
public final class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height)
    {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }
}
