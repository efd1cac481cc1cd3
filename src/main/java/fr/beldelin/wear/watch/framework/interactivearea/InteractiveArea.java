/*
 * Holds an area's centre, scale and touch size in pixels as the painter sets them, tests taps
 * against a circle, and gives subclasses onTap to react.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;

/**
 * A place of the watch face that a tap reaches: its centre, scale and touch size are set by the
 * painter for each surface.
 */
public class InteractiveArea
{
    protected final Context mContext;
    protected final String mKey;
    protected float mPosX;
    protected float mPosY;
    /**
     * mTouchSize starts at 0, so before setAreaParameters runs, contains matches only the exact
     * centre.
     */
    protected float mScale = 1;
    protected float mTouchSize;
    protected float mIconFactor;

    public InteractiveArea(Context context, String key)
    {
        mContext = context;
        mKey = key;
    }

    public void setAreaParameters(float posX, float posY, float scale, float touchSize, float iconFactor)
    {
        mPosX = posX;
        mPosY = posY;
        mScale = scale;
        mTouchSize = touchSize;
        mIconFactor = iconFactor;
    }

    public String getKey()
    {
        return mKey;
    }

    public float getPosX()
    {
        return mPosX;
    }

    public float getPosY()
    {
        return mPosY;
    }

    /**
     * True when the point is within the touch size (design units) of the centre
     */
    public boolean contains(float x, float y)
    {
        // The radius is design units times the scale, and the test compares squared distances. For
        // example, a touch size of 20 at scale 1.5 gives a radius of 30, so a tap exactly 30 px
        // right of the centre still counts.
        float radius = mTouchSize * mScale;
        return (x - mPosX) * (x - mPosX) + (y - mPosY) * (y - mPosY) <= radius * radius;
    }

    /**
     * Does nothing by default; subclasses override it to change their state.
     */
    public void onTap()
    {
    }
}
