/*
 * A sub-dial whose kind picks its format, its icon and its meaning. setAreaParameters,
 * setIconDisplayOffset and setTextDisplayOffset place it for the current surface. The engine feeds
 * values through setValues, and display formats them with the shared WidgetFormatter. In full mode
 * display draws the level arc and the icon; otherwise it draws only the text. Changing the kind
 * with setType clears the values of the old kind.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.framework.WidgetFormatter;

/**
 * A sub-dial: its kind is a position in R.array.widgets_arrays. It holds the values of its kind
 * (strings and an optional level 0-100) that the engine sets, and draws icon, text and level arc.
 */
public class InteractiveAreaWidget extends InteractiveArea
{
    /**
     * Kind numbers: positions in R.array.widgets_arrays. They also index R.array.widgets_icons and
     * key the formats in WidgetFormatter.
     */
    public static final int WEATHER = 0;
    public static final int PHONE_BATTERY = 1;
    public static final int DAY_OF_MONTH = 2;
    public static final int DAY_OF_WEEK = 3;
    public static final int MONTH = 4;
    public static final int WEEK = 5;
    public static final int YEAR = 6;
    public static final int STEPS = 7;
    public static final int COMPLICATION = 8;
    public static final int NEXT_ALARM = 9;
    public static final int DISTANCE = 10;
    public static final int HEART_RATE = 11;
    public static final int NONE = 12;
    public static final int WATCH_BATTERY = 18;

    protected final IInteractiveAreaUser mUser;
    protected final PathGiver mPathGiver;
    protected int mType;
    protected String[] mValues = new String[0];
    /**
     * -1 means no level, and then no arc is drawn.
     */
    protected int mLevel = -1;
    protected float mFullPictureSize;
    /**
     * The radius of the level arc's track before the inset is added, in design units.
     */
    protected float mRangeSize;
    private float mIconDx, mIconDy, mTextDx, mTextDy;
    private float mTextOnlyDy, mArcInset, mIconSize;

    public InteractiveAreaWidget(Context context, IInteractiveAreaUser user, String key, int type, PathGiver pathGiver)
    {
        super(context, key);
        mUser = user;
        mType = type;
        mPathGiver = pathGiver;
    }

    public void setAreaParameters(float posX, float posY, float scale, float touchSize, float iconFactor, float fullPictureSize, float rangeSize)
    {
        // The base overload stores the position, the scale and the touch sizes first.
        setAreaParameters(posX, posY, scale, touchSize, iconFactor);
        mFullPictureSize = fullPictureSize;
        mRangeSize = rangeSize;
    }

    /**
     * Where the icon and the value text stand, in design units from the centre, when both show
     */
    public void setIconDisplayOffset(float iconDx, float iconDy, float textDx, float textDy)
    {
        mIconDx = iconDx;
        mIconDy = iconDy;
        mTextDx = textDx;
        mTextDy = textDy;
    }

    /**
     * Baseline of the value when it shows alone, inset of the level arc from the range size, and icon size
     */
    public void setTextDisplayOffset(float textOnlyDy, float arcInset, float iconSize)
    {
        mTextOnlyDy = textOnlyDy;
        mArcInset = arcInset;
        mIconSize = iconSize;
    }

    public void setType(int type)
    {
        // Only a real change clears the data, so setting the same kind keeps its values. After a
        // change nothing shows until new values arrive.
        if (type != mType)
        {
            mType = type;
            mValues = new String[0];
            mLevel = -1;
        }
    }

    public int getType()
    {
        return mType;
    }

    public boolean isNone()
    {
        return mType == NONE;
    }

    /**
     * The values of this kind: level 0-100 or -1 for none, then the strings its format takes
     */
    public void setValues(int level, String... values)
    {
        // The varargs array is stored as it is passed.
        mLevel = level;
        mValues = values;
    }

    public String getAsText(WidgetFormatter formatter)
    {
        return formatter.format(mType, mValues);
    }

    /**
     * The icon of this kind, from R.array.widgets_icons, or null
     */
    protected Bitmap getIcon()
    {
        TypedArray icons = mContext.getResources().obtainTypedArray(R.array.widgets_icons);
        // A kind past the end of the array, or an entry without a resource, gives id 0 and so no
        // icon.
        int id = mType < icons.length() ? icons.getResourceId(mType, 0) : 0;
        // recycle returns the TypedArray to the system; it must come after the read and before the
        // return.
        icons.recycle();
        return id == 0 ? null : BitmapFactory.decodeResource(mContext.getResources(), id);
    }

    /**
     * Draws the widget; full adds the icon and the level arc. False when it has nothing to show.
     */
    public boolean display(Canvas canvas, WidgetFormatter formatter, boolean full, Paint textPaint, Paint picPaint, Paint arcBackPaint, Paint arcPaint)
    {
        String text = getAsText(formatter);
        // A widget with a level but no text still draws: its arc in full mode, and empty text.
        if (text.isEmpty() && mLevel < 0)
            return false;

        if (full && mLevel >= 0)
        {
            // A range of 30 plus an inset of 4 at scale 1.5 gives a radius of 51 px. The full
            // circle in arcBackPaint is the track under the level arc.
            float radius = (mRangeSize + mArcInset) * mScale;
            canvas.drawCircle(mPosX, mPosY, radius, arcBackPaint);
            // mLevel / 100f turns 75 into 0.75, which is a three-quarter sweep clockwise from 12
            // o'clock.
            canvas.drawPath(mPathGiver.getArcPath(mPosX, mPosY, radius, mLevel / 100f), arcPaint);
        }

        Bitmap icon = full ? getIcon() : null;
        if (icon != null)
        {
            // Here half is the whole product of size, factor and scale, so the icon's side is
            // twice that product.
            float half = mIconSize * mIconFactor * mScale;
            float x = mPosX + mIconDx * mScale;
            float y = mPosY + mIconDy * mScale;
            canvas.drawBitmap(icon, null, new RectF(x - half, y - half, x + half, y + half), picPaint);
            canvas.drawText(text, mPosX + mTextDx * mScale, mPosY + mTextDy * mScale, textPaint);
        }
        else
            canvas.drawText(text, mPosX, mPosY + mTextOnlyDy * mScale, textPaint);
        return true;
    }
}
