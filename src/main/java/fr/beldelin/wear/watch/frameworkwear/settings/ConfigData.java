/*
 * Item types for the settings screens. Each item reads an int from the screen's shared DataMap
 * under its key, falling back to a default, and builds a row with a title column and views showing
 * the value. createView wires a tap to onTap, which lets the user pick a new value and passes it
 * to apply. apply writes the value into the DataMap, saves it through the activity, removes the
 * old value views and calls addValueViews again. Subclasses differ only in how they draw the value
 * and how a tap chooses the next one.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

/**
 * The kinds of items a settings screen shows. Each builds its row in code and puts a chosen value
 * into the config.
 */
public class ConfigData
{
    /**
     * One item: a key of the config, its title and whether it can be changed (false = premium).
     */
    public abstract static class ConfigItemType
    {
        /**
         * When false, the row is greyed and gets no tap listener.
         */
        protected final boolean mEnabled;
        protected final String mKey;
        /**
         * The screen's DataMap, shared by all its items; apply writes into it, so later getValue
         * calls see the new value.
         */
        protected final DataMap mConfig;
        /**
         * Used whenever the key is absent from the config.
         */
        protected final int mDefaultValue;
        protected final int mTitleRes;

        protected ConfigItemType(boolean enabled, String key, DataMap config, int defaultValue, int titleRes)
        {
            mEnabled = enabled;
            mKey = key;
            mConfig = config;
            mDefaultValue = defaultValue;
            mTitleRes = titleRes;
        }

        /**
         * The config value, else the default.
         */
        protected int getValue()
        {
            return mConfig.getInt(mKey, mDefaultValue);
        }

        /**
         * Builds the row: title above the value part; a tap calls onTap when enabled.
         */
        View createView(final AbstractSettingsActivity activity)
        {
            // 8 dp in pixels, used as padding on all four sides.
            int mPadding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            LinearLayout mRow = new LinearLayout(activity);
            mRow.setOrientation(LinearLayout.HORIZONTAL);
            mRow.setGravity(Gravity.CENTER_VERTICAL);
            mRow.setPadding(mPadding, mPadding, mPadding, mPadding);

            LinearLayout mTexts = new LinearLayout(activity);
            mTexts.setOrientation(LinearLayout.VERTICAL);
            TextView mTitle = new TextView(activity);
            mTitle.setText(mTitleRes);
            mTexts.addView(mTitle);
            // Width 0 with weight 1 gives the title column all the space that is left after the
            // views at the row's end.
            mRow.addView(mTexts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            // The value views are added after the title, so the title is always child 0 of texts
            // and the text column always child 0 of row; apply's removal loops depend on this.
            addValueViews(activity, mRow, mTexts);
            if (mEnabled)
                mRow.setOnClickListener(v -> onTap(activity, mRow, mTexts));
            else
            {
                // A disabled row still shows its value views but has no listener, and it is drawn
                // at 40% opacity.
                mRow.setEnabled(false);
                mRow.setAlpha(0.4f);
            }
            return mRow;
        }

        /**
         * Adds the views showing the current value (below the title or at the row's end).
         */
        protected abstract void addValueViews(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts);

        /**
         * Lets the user change the value.
         */
        protected abstract void onTap(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts);

        /**
         * Puts the value into the config, saves it and shows it.
         */
        protected void apply(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts, int value)
        {
            // The in-memory config is updated first, so getValue returns the new value when
            // addValueViews rebuilds the views below.
            mConfig.putInt(mKey, value);
            activity.saveConfig(mKey, value);
            // Removes everything after the title, e.g. a spinner's entry text, before the new
            // views are added.
            while (texts.getChildCount() > 1)
                texts.removeViewAt(1);
            // Removes everything after the text column, such as a switch, a swatch or a preview
            // image.
            while (row.getChildCount() > 1)
                row.removeViewAt(1);
            addValueViews(activity, row, texts);
        }
    }

    /**
     * On/off item: value 1 or 0, flipped by a tap.
     */
    public static class SwitchConfigItem extends ConfigItemType
    {
        public SwitchConfigItem(boolean enabled, String key, DataMap config, int defaultValue, int titleRes)
        {
            super(enabled, key, config, defaultValue, titleRes);
        }

        @Override
        protected void addValueViews(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            Switch mSwitch = new Switch(activity);
            // Any non-zero value reads as on.
            mSwitch.setChecked(getValue() != 0);
            // The switch ignores touches, so the row listener and onTap are the only way to change
            // the value.
            mSwitch.setClickable(false);
            mSwitch.setFocusable(false);
            mSwitch.setEnabled(mEnabled);
            row.addView(mSwitch);
        }

        @Override
        protected void onTap(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            // Turns 0 into 1 and any other value into 0, e.g. a stored 2 becomes 0.
            apply(activity, row, texts, getValue() != 0 ? 0 : 1);
            // Runs after apply, so the hook sees the saved value in mConfig.
            activity.onSwitchChange(mKey, mConfig);
        }
    }

    /**
     * Choice among the entries of a string array; value = position of the entry.
     */
    public static class SpinnerConfigItem extends ConfigItemType
    {
        private final int mEntriesArrayRes;
        private final int mImagesArrayRes;
        /**
         * Off by default; only withPreview sets it.
         */
        private boolean mPreview = false;

        public SpinnerConfigItem(boolean enabled, String key, DataMap config, int defaultValue, int titleRes, int entriesArrayRes, int imagesArrayRes)
        {
            super(enabled, key, config, defaultValue, titleRes);
            mEntriesArrayRes = entriesArrayRes;
            mImagesArrayRes = imagesArrayRes;
        }

        /**
         * The row also shows the selected entry's image (from the images array).
         */
        public SpinnerConfigItem withPreview()
        {
            // Returns this so the call can be chained onto the constructor.
            mPreview = true;
            return this;
        }

        @Override
        protected void addValueViews(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            TextView mValue = new TextView(activity);
            // getValue is used as an index into the entries array, so it must lie between 0 and
            // the array length minus 1; any other value makes the lookup throw.
            mValue.setText(activity.getResources().getStringArray(mEntriesArrayRes)[getValue()]);
            texts.addView(mValue);

            if (mPreview)
            {
                // The images array is read only when the preview is on, so items built with -1 as
                // images array never reach this lookup.
                TypedArray mImages = activity.getResources().obtainTypedArray(mImagesArrayRes);
                ImageView mImage = new ImageView(activity);
                // Shows the image at the same position as the selected entry.
                mImage.setImageResource(mImages.getResourceId(getValue(), 0));
                // Recycled right after the single lookup, as TypedArray requires.
                mImages.recycle();
                int mSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
                row.addView(mImage, new LinearLayout.LayoutParams(mSize, mSize));
            }
        }

        @Override
        protected void onTap(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            new AlertDialog.Builder(activity)
                    .setTitle(mTitleRes)
                    .setSingleChoiceItems(activity.getResources().getStringArray(mEntriesArrayRes), getValue(), (dialog, which) ->
                    {
                        apply(activity, row, texts, which);
                        // Closed right after saving, so one tap both picks and confirms.
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * Choice among the colours of an array; value = the chosen colour.
     */
    public static class ColorConfigItem extends ConfigItemType
    {
        private final int mColorsArrayRes;

        public ColorConfigItem(boolean enabled, String key, DataMap config, int defaultValue, int colorsArrayRes, int titleRes)
        {
            super(enabled, key, config, defaultValue, titleRes);
            mColorsArrayRes = colorsArrayRes;
        }

        @Override
        protected void addValueViews(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            TextView mValue = new TextView(activity);
            mValue.setText(toLabel(getValue()));
            texts.addView(mValue);

            View mSwatch = new View(activity);
            mSwatch.setBackgroundColor(getValue());
            int mSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
            row.addView(mSwatch, new LinearLayout.LayoutParams(mSize, mSize));
        }

        @Override
        protected void onTap(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
            // The colours are read each time the dialog opens, and each dialog label pairs a
            // colour with a block drawn in that colour.
            TypedArray mArray = activity.getResources().obtainTypedArray(mColorsArrayRes);
            final int[] mColors = new int[mArray.length()];
            CharSequence[] mLabels = new CharSequence[mColors.length];
            // Stays -1, which checks no entry, when the stored colour is not one of the array's
            // colours.
            int mChecked = -1;
            for (int i = 0; i < mColors.length; i++)
            {
                mColors[i] = mArray.getColor(i, 0);
                // A coloured block before the #RRGGBB label
                SpannableString mLabel = new SpannableString("\u2588\u2588 " + toLabel(mColors[i]));
                // The span covers only the two block characters, so the hex text keeps the normal
                // text colour.
                mLabel.setSpan(new ForegroundColorSpan(mColors[i]), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLabels[i] = mLabel;
                if (mColors[i] == getValue())
                    mChecked = i;
            }
            mArray.recycle();

            new AlertDialog.Builder(activity)
                    .setTitle(mTitleRes)
                    .setSingleChoiceItems(mLabels, mChecked, (dialog, which) ->
                    {
                        // Stores the colour itself, not its position as SpinnerConfigItem does.
                        apply(activity, row, texts, mColors[which]);
                        dialog.dismiss();
                    })
                    .show();
        }

        private static String toLabel(int color)
        {
            // Drops the alpha byte and pads to six hex digits, e.g. 0xFF00FF00 gives #00FF00 and
            // 0x000000FF gives #0000FF.
            return String.format("#%06X", color & 0xFFFFFF);
        }
    }

    /**
     * A help text below an item; not clickable.
     */
    public static class InnerHelperConfigItem extends ConfigItemType
    {
        private final int mTextRes;

        public InnerHelperConfigItem(String key, DataMap config, int textRes)
        {
            // Always enabled, with default 0 and title 0; createView is overridden, so neither the
            // title nor a value is ever shown.
            super(true, key, config, 0, 0);
            mTextRes = textRes;
        }

        @Override
        View createView(AbstractSettingsActivity activity)
        {
            int mPadding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            TextView mText = new TextView(activity);
            mText.setText(mTextRes);
            mText.setTextSize(12);
            mText.setPadding(mPadding, 0, mPadding, mPadding);
            return mText;
        }

        @Override
        protected void addValueViews(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
        }

        @Override
        protected void onTap(AbstractSettingsActivity activity, LinearLayout row, LinearLayout texts)
        {
        }
    }
}
