/*
 * Builds the background settings list, whose content depends on the BACKGROUND_SW switch. When the
 * switch is off, or the config is null, it shows the image spinner with a preview plus the blend
 * color and its help text. When the switch is on, it shows a single plain color picker. Toggling
 * the switch calls onFetched again, so the list is rebuilt for the new state.
 */
package fr.beldelin.wear.watch.legion.settings;

import android.graphics.Color;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

public class SettingsBackgroundActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Background
        mItems.add(new ConfigData.SwitchConfigItem(premium, "BACKGROUND_SW", mConfig, 0, R.string.backgroundSwitch));
        // A null config is treated as switch off, so it falls into the image branch; for example,
        // a missing key reads as 0 and shows the image spinner.
        if (mConfig == null || mConfig.getInt("BACKGROUND_SW", 0) == 0)
        {
            // The default of 10 matches the BACKGROUND_IDX default that WatchFaceService sets.
            mItems.add(new ConfigData.SpinnerConfigItem(premium, "BACKGROUND_IDX", mConfig, 10, R.string.backgroundIdx, R.array.bg_str_arrays, R.array.bg_arrays).withPreview());
            mItems.add(new ConfigData.ColorConfigItem(premium, "BG_BLEND_COLOR", mConfig, -1, R.array.color_background_blend, R.string.bgBlendColor));
            mItems.add(new ConfigData.InnerHelperConfigItem("", mConfig, R.string.blendDesc));
        }
        else
            mItems.add(new ConfigData.ColorConfigItem(premium, "BACKGROUND_COL", mConfig, Color.BLACK, R.array.color_main_array, R.string.backgroundIdx));

        setData(mItems);
    }

    @Override
    protected void onSwitchChange(String tag, DataMap mConfig)
    {
        switch (tag) {
            case "BACKGROUND_SW":
                // Rebuilding through onFetched swaps between the image items and the color item;
                // any other tag leaves the list as it is.
                onFetched(mConfig);
                break;
        }
    }
}
