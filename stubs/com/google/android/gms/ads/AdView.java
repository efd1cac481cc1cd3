/* Stand-in for the Google Mobile Ads AdView: an empty banner view of the ad size; loads nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Empty banner that takes the size of its AdSize. */
public class AdView extends View
{
    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId)
    {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return mAdUnitId;
    }

    /** No ad service: the banner stays empty. */
    public void loadAd(AdRequest adRequest)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mAdSize == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(mAdSize.getWidth() * density), widthMeasureSpec),
                resolveSize(Math.round(mAdSize.getHeight() * density), heightMeasureSpec));
    }
}
