/* Stand-in for the Wear support library ComplicationData: what a complication provider sends to a slot. */
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/** Data of one complication: type, short text, ranged value, icon and tap action. */
public class ComplicationData
{
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_NO_DATA = 10;

    private final int mType;
    private final ComplicationText mShortText;
    private final float mValue;
    private final float mMinValue;
    private final float mMaxValue;
    private final Icon mIcon;
    private final PendingIntent mTapAction;

    private ComplicationData(Builder builder)
    {
        mType = builder.mType;
        mShortText = builder.mShortText;
        mValue = builder.mValue;
        mMinValue = builder.mMinValue;
        mMaxValue = builder.mMaxValue;
        mIcon = builder.mIcon;
        mTapAction = builder.mTapAction;
    }

    public int getType()
    {
        return mType;
    }

    public ComplicationText getShortText()
    {
        return mShortText;
    }

    public float getValue()
    {
        return mValue;
    }

    public float getMinValue()
    {
        return mMinValue;
    }

    public float getMaxValue()
    {
        return mMaxValue;
    }

    public Icon getIcon()
    {
        return mIcon;
    }

    public PendingIntent getTapAction()
    {
        return mTapAction;
    }

    public static final class Builder
    {
        private final int mType;
        private ComplicationText mShortText;
        private float mValue;
        private float mMinValue;
        private float mMaxValue;
        private Icon mIcon;
        private PendingIntent mTapAction;

        public Builder(int type)
        {
            mType = type;
        }

        public Builder setShortText(ComplicationText shortText)
        {
            mShortText = shortText;
            return this;
        }

        public Builder setValue(float value)
        {
            mValue = value;
            return this;
        }

        public Builder setMinValue(float minValue)
        {
            mMinValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue)
        {
            mMaxValue = maxValue;
            return this;
        }

        public Builder setIcon(Icon icon)
        {
            mIcon = icon;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction)
        {
            mTapAction = tapAction;
            return this;
        }

        /**
         * Checks nothing: the support library's build throws when a field that the type requires
         * is missing.
         */
        public ComplicationData build()
        {
            return new ComplicationData(this);
        }
    }
}
