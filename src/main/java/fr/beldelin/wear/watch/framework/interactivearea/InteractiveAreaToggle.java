/*
 * A tappable area with an on/off state that each tap flips.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;

/**
 * A tap flips it; while on, the painter hides the hands.
 */
public class InteractiveAreaToggle extends InteractiveArea
{
    /**
     * Starts off.
     */
    private boolean mOn = false;

    public InteractiveAreaToggle(Context context, String key)
    {
        super(context, key);
    }

    public boolean get()
    {
        return mOn;
    }

    @Override
    public void onTap()
    {
        mOn = !mOn;
    }
}
