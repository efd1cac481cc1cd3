/*
 * A tappable lock that flips its state on each tap and draws the matching icon centred on the
 * area.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.beldelin.wear.watch.framework.R;

/**
 * Lock icon: a tap flips locked; while locked the engine ignores taps on every other area.
 */
public class InteractiveAreaLocker extends InteractiveArea
{
    private boolean mLocked = false;
    private final Bitmap mLockBitmap;
    private final Bitmap mUnlockBitmap;

    public InteractiveAreaLocker(Context context, String key)
    {
        super(context, key);
        // Both icons are decoded once here, so display only picks one of them per frame.
        mLockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_lock);
        mUnlockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_unlock);
    }

    public boolean isLocked()
    {
        return mLocked;
    }

    @Override
    public void onTap()
    {
        mLocked = !mLocked;
    }

    public void display(Canvas canvas, Paint paint)
    {
        // Touch size times icon factor times scale gives the icon's side: 20 × 0.8 × 1.5 = 24 px,
        // so half is 12.
        float half = mTouchSize * mIconFactor * mScale / 2;
        canvas.drawBitmap(mLocked ? mLockBitmap : mUnlockBitmap, null, new RectF(mPosX - half, mPosY - half, mPosX + half, mPosY + half), paint);
    }
}
