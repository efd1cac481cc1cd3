/*
 * Builds the display settings list: four color pickers, the picture spinner and the display
 * switches. Each color item takes its default from the same resource color that WatchFaceService
 * uses for that key, so a config with no stored value shows the color actually drawn. Only the
 * picture spinner and the smooth-animation switch receive the premium flag; the other items always
 * receive true. The list is passed to setData once.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

public class SettingsDisplayActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Main color
        mItems.add(new ConfigData.ColorConfigItem(true, "BG_COLOR", mConfig, getResources().getColor(R.color.defaultbgColor, null), R.array.color_main_array, R.string.mainColor));

        // Hour color
        mItems.add(new ConfigData.ColorConfigItem(true, "HOUR_COLOR", mConfig, getResources().getColor(R.color.white, null), R.array.color_main_array, R.string.hourDateColor));

        // Elements Color
        mItems.add(new ConfigData.ColorConfigItem(true, "ELEMENTS_COLOR", mConfig, getResources().getColor(R.color.deeporange400_color_widgets_border, null), R.array.color_main_array, R.string.elementsColor));

        // Widgets text color
        mItems.add(new ConfigData.ColorConfigItem(true, "DIGIT_TEXT_COLOR", mConfig, getResources().getColor(R.color.amber100_color_needle, null), R.array.color_main_array, R.string.widgetsColor));

        // Picture
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "PICT_IDX", mConfig, 0, R.string.pictIdx, R.array.pict_str_arrays, R.array.pic_arrays).withPreview());

        // Needles
        mItems.add(new ConfigData.SwitchConfigItem(true, "NEEDLES", mConfig, 1, R.string.needles));

        // Battery
        mItems.add(new ConfigData.SwitchConfigItem(true, "WIDGET_HIDE_BATTERY_M", mConfig, 0, R.string.hideBattM));
        mItems.add(new ConfigData.SwitchConfigItem(true, "WIDGET_HIDE_BATTERY_W", mConfig, 0, R.string.hideBattW));

        // Smooth
        mItems.add(new ConfigData.SwitchConfigItem(premium, "SMOOTH_ANIM", mConfig, 0, R.string.sweepingHand));

        // This is the only place the list reaches the screen, after every item has been added.
        setData(mItems);
    }
}
