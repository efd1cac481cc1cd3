/*
 * Builds the units screen. After the base activity fetches the config, onFetched adds
 * always-enabled spinners for WEATHER_UNIT and DISTANCE_UNIT, both defaulting to index 0, and
 * passes them to setData.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * Units screen: temperature and distance units.
 */
public class SettingsUnitsActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // WidgetValuesTest shows DISTANCE_UNIT 1 turning 1.5 km into 0.9mi. CompanionMobileTest
        // shows a watch request with WEATHER_UNIT 1 answered in F and 0 answered in C.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // Temperature
        mItems.add(new ConfigData.SpinnerConfigItem(true, "WEATHER_UNIT", mConfig, 0, R.string.weatherUnit, R.array.weather_units_arrays, -1));

        // Distance
        mItems.add(new ConfigData.SpinnerConfigItem(true, "DISTANCE_UNIT", mConfig, 0, R.string.distanceUnit, R.array.distance_units_arrays, -1));

        setData(mItems);
    }
}
