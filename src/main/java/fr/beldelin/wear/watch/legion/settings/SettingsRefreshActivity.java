/*
 * Builds the refresh settings screen. Once the base activity has fetched the stored config,
 * onFetched turns it into two always-enabled spinner rows and hands them to setData for display.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * Refresh screen: how often the weather and the heart rate are updated.
 */
public class SettingsRefreshActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // Rows appear in insertion order. Each item reads its current value from mConfig under its
        // key, and the fourth argument is the index used when the key is absent: 1 for weather, 2
        // for heart rate.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // Weather
        mItems.add(new ConfigData.SpinnerConfigItem(true, "WEATHER_REFRESH", mConfig, 1, R.string.weatherRefresh, R.array.weather_refresh_arrays, -1));

        // Heart rate
        mItems.add(new ConfigData.SpinnerConfigItem(true, "HEART_REFRESH", mConfig, 2, R.string.heartRefresh, R.array.heart_refresh_arrays, -1));

        setData(mItems);
    }
}
