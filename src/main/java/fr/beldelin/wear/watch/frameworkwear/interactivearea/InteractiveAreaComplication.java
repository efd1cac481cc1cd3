/*
 * Extends the watch widget so that a slot can show data from a complication provider. The engine
 * sends each update for the matching id to setComplicationData, which also turns the icon into a
 * bitmap once, so drawing never loads drawables. display, getIcon and onTap all check the current
 * kind first. With the complication kind they use the stored data; with any other kind they fall
 * through to the parent widget.
 */
package fr.beldelin.wear.watch.frameworkwear.interactivearea;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.WidgetFormatter;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;

/**
 * A widget slot that can show a complication: with the Complication kind it draws the slot's
 * ComplicationData (short text, icon, ranged value arc) and a tap sends its tap action; with any
 * other kind it is a plain widget.
 */
public class InteractiveAreaComplication extends InteractiveAreaWidgetWear
{
    /**
     * Slot id passed to setActiveComplications and matched in onComplicationDataUpdate; it is
     * fixed at construction.
     */
    private final int mComplicationId;
    private ComplicationData mComplicationData;
    /**
     * Bitmap of the current data's icon; it is null when the data has no icon or the drawable has
     * no intrinsic size.
     */
    private Bitmap mComplicationIcon;

    public InteractiveAreaComplication(Context context, IInteractiveAreaUser user, String name, int defaultType, int complicationId, PathGiver pathGiver)
    {
        super(context, user, name, defaultType, pathGiver);
        mComplicationId = complicationId;
    }

    public int getComplicationId()
    {
        return mComplicationId;
    }

    public void setComplicationData(ComplicationData data)
    {
        mComplicationData = data;
        // Cleared first so that an update without an icon does not keep showing the previous one.
        mComplicationIcon = null;
        if (data != null && data.getIcon() != null)
        {
            Drawable drawable = data.getIcon().loadDrawable(mContext);
            if (drawable instanceof BitmapDrawable)
                mComplicationIcon = ((BitmapDrawable) drawable).getBitmap();
            else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
            {
                // Drawables that are not bitmaps, such as vectors, are painted once into a bitmap
                // of their intrinsic size; one with zero or negative size gets no icon.
                mComplicationIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(new Canvas(mComplicationIcon));
            }
        }
    }

    @Override
    protected Bitmap getIcon()
    {
        // Lets the parent's drawing use the complication's icon in place of the kind's own icon.
        return mType == COMPLICATION ? mComplicationIcon : super.getIcon();
    }

    @Override
    public boolean display(Canvas canvas, WidgetFormatter formatter, boolean full, Paint textPaint, Paint picPaint, Paint arcBackPaint, Paint arcPaint)
    {
        if (mType != COMPLICATION)
            return super.display(canvas, formatter, full, textPaint, picPaint, arcBackPaint, arcPaint);

        // Empty and no-data slots draw nothing and return false, the same result as the icon-only
        // case when it cannot draw.
        if (mComplicationData == null || mComplicationData.getType() == ComplicationData.TYPE_EMPTY || mComplicationData.getType() == ComplicationData.TYPE_NO_DATA)
            return false;

        // The short text is evaluated at the current time, because provider text can depend on it;
        // with no short text, it is an empty string.
        String text = mComplicationData.getShortText() == null ? "" : mComplicationData.getShortText().getText(mContext, System.currentTimeMillis()).toString();
        int level = -1;
        // Maps the value to 0–100 within its range; for example, value 30 with min 10 and max 50
        // gives 100*20/40 = 50. Other types keep -1.
        if (mComplicationData.getType() == ComplicationData.TYPE_RANGED_VALUE)
            level = (int) (100 * (mComplicationData.getValue() - mComplicationData.getMinValue()) / (mComplicationData.getMaxValue() - mComplicationData.getMinValue()));
        // The values are pushed into the parent widget, so its own drawing shows the
        // complication's text and level.
        setValues(level, text);

        if (text.isEmpty() && level < 0)
        {
            // Icon alone, centred
            if (!full || mComplicationIcon == null)
                return false;
            // The icon square has a half-side of touch size × icon factor × scale and is centred
            // on the slot's position.
            float half = mTouchSize * mIconFactor * mScale;
            canvas.drawBitmap(mComplicationIcon, null, new RectF(mPosX - half, mPosY - half, mPosX + half, mPosY + half), picPaint);
            return true;
        }
        return super.display(canvas, formatter, full, textPaint, picPaint, arcBackPaint, arcPaint);
    }

    @Override
    public void onTap()
    {
        if (mType != COMPLICATION)
        {
            super.onTap();
            return;
        }
        // There is nothing to send without data or when the provider gave no tap action.
        if (mComplicationData == null || mComplicationData.getTapAction() == null)
            return;
        try
        {
            mComplicationData.getTapAction().send();
        }
        catch (PendingIntent.CanceledException e)
        {
            // The provider cancelled its tap action
        }
    }
}
