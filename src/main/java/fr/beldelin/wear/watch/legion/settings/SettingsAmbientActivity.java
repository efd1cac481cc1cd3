/*
 * Builds the ambient-mode settings list from the fetched config. One item is added per key, in
 * display order, and an InnerHelperConfigItem with an empty key follows each item that needs a
 * description. Premium access is passed as the first argument only for AMBIENT_FULL and
 * AMBIENT_KEEP; every other item receives true. The finished list is handed over with a single
 * setData call.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

public class SettingsAmbientActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Ambient Full
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "AMBIENT_FULL", mConfig, 0, R.string.ambientFull, R.array.ambientFull_arrays, -1));
        mItems.add(new ConfigData.InnerHelperConfigItem("", mConfig, R.string.ambientFullDesc));

        // Ambient luminosity
        mItems.add(new ConfigData.ColorConfigItem(true, "AMBIENT_LUMINOSITY", mConfig, -1, R.array.color_ambient_array, R.string.ambientColor));
        mItems.add(new ConfigData.InnerHelperConfigItem("", mConfig, R.string.ambientColorDesc));

        // Ambient Ornaments
        mItems.add(new ConfigData.SwitchConfigItem(true, "AMBIENT_DECO", mConfig, 1, R.string.ambientDeco));

        // Ambient Elements
        mItems.add(new ConfigData.SwitchConfigItem(true, "NEEDLESAMB", mConfig, 1, R.string.needlesamb));
        mItems.add(new ConfigData.SwitchConfigItem(true, "DIGITALAMB", mConfig, 1, R.string.digitalamb));
        mItems.add(new ConfigData.SwitchConfigItem(true, "BATTERYAMB", mConfig, 1, R.string.batteryamb));
        mItems.add(new ConfigData.SwitchConfigItem(true, "DATEAMB", mConfig, 1, R.string.dateamb));

        // Burn
        mItems.add(new ConfigData.SwitchConfigItem(true, "BURNPROTECT", mConfig, 0, R.string.ambientProtect));
        mItems.add(new ConfigData.InnerHelperConfigItem("", mConfig, R.string.ambientProtectDesc));

        // Ambient even if no update
        mItems.add(new ConfigData.SwitchConfigItem(premium, "AMBIENT_KEEP", mConfig, 0, R.string.ambientKeep));
        mItems.add(new ConfigData.InnerHelperConfigItem("", mConfig, R.string.ambientKeepDesc));
        // setData runs once, after the whole list is built.
        setData(mItems);
    }
}
