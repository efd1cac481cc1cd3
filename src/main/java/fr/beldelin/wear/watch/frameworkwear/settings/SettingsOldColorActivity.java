/*
 * Builds the colour screen for watches before Wear 2, holding a single colour item, and draws it.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;

import java.util.ArrayList;

/**
 * Colour screen of watches before Wear 2: one colour item for the app's elements colour key.
 */
public class SettingsOldColorActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // The key is whatever the application's getConfigColor returns; the default comes from a
        // colour resource, and the choices come from color_main_array.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // Elements Color
        mItems.add(new ConfigData.ColorConfigItem(true, ((AbstractWearApplication) getApplication()).getConfigColor(), mConfig, getResources().getColor(R.color.deeporange400_color_widgets_border, null), R.array.color_main_array, R.string.elementsColor));

        setData(mItems);
    }
}
