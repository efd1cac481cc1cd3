/*
 * Builds the interactivity screen: a spinner for the tap mode, enabled only when the last purchase
 * check found a verified purchase, and a locker switch that is always enabled.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * Interactivity screen: which taps the face answers, and the locker.
 */
public class SettingsInteractivityActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // The premium flag is read once, when this screen is built; a purchase check that finishes
        // later does not refresh it.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // Only INTERACTIV_MODE follows premium.
        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Interactivity
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "INTERACTIV_MODE", mConfig, 2, R.string.interactivMode, R.array.interactiv_mode_arrays, -1));

        // Locker
        mItems.add(new ConfigData.SwitchConfigItem(true, "LOCKER", mConfig, 0, R.string.locker));

        // Without premium, the spinner still shows the stored entry, or entry 2 by default, but
        // greyed and not tappable.
        setData(mItems);
    }
}
