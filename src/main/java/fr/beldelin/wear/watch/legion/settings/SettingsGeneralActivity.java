/*
 * Builds the general settings of this face, all always enabled: switches for the time and date
 * options and the brand name, plus a spinner for a second time zone, then draws them.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * General screen: time and date format, brand name and second time zone.
 */
public class SettingsGeneralActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // The defaults apply only while a key is absent from the stored config: 12-hour mode and
        // the brand name start on, and the other switches start off.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // Time
        mItems.add(new ConfigData.SwitchConfigItem(true, "TWELVE_MODE", mConfig, 1, R.string.twelveMode));
        mItems.add(new ConfigData.SwitchConfigItem(true, "LEADING_ZERO", mConfig, 0, R.string.leadingZero));
        mItems.add(new ConfigData.SwitchConfigItem(true, "HIDE_SECONDS", mConfig, 0, R.string.hideSeconds));

        // Date
        mItems.add(new ConfigData.SwitchConfigItem(true, "SMALL_DATE", mConfig, 0, R.string.smallDate));
        mItems.add(new ConfigData.SwitchConfigItem(true, "FORCED_US_DATE", mConfig, 0, R.string.forcedUsDate));
        mItems.add(new ConfigData.SwitchConfigItem(true, "WEEK_ISO", mConfig, 0, R.string.weekIso));

        // Brand
        mItems.add(new ConfigData.SwitchConfigItem(true, "BRAND_NAME", mConfig, 1, R.string.brandName));

        // Second time zone, entry 0 = None
        mItems.add(new ConfigData.SpinnerConfigItem(true, "TIMEZONE", mConfig, 0, R.string.timezone, R.array.timezones_str, -1));

        // The time zone spinner stores the entry position, with 0 as its default; its images array
        // of -1 is never read because withPreview is not called.
        setData(mItems);
    }
}
