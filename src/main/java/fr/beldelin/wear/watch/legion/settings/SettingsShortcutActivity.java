/*
 * Builds the shortcuts screen from the fetched config: four spinners that pick each corner's
 * action from one shared array, then a switch that hides the labels. Only the spinners are gated
 * on canAccessPremiumSettings, so a user without premium can still toggle the labels.
 */
package fr.beldelin.wear.watch.legion.settings;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * Shortcuts screen: the action of each of the four corner shortcuts, and whether their labels show.
 */
public class SettingsShortcutActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        // Rows are displayed in insertion order: the four corners first, then the switch.
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // The four shortcuts follow premium; SHORTCUT_HIDE does not.
        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Shortcuts, defaults as in WatchFaceService
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "SHORTCUT_TLEFT", mConfig, InteractiveAreaShortcut.NONE, R.string.shortcutTLeft, R.array.shortcuts_arrays, -1));
        // These defaults are indices into shortcuts_arrays, so reordering that array changes which
        // action each default selects, and the face would then disagree with this screen.
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "SHORTCUT_TRIGHT", mConfig, 4, R.string.shortcutTRight, R.array.shortcuts_arrays, -1));
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "SHORTCUT_BLEFT", mConfig, 3, R.string.shortcutBLeft, R.array.shortcuts_arrays, -1));
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "SHORTCUT_BRIGHT", mConfig, 8, R.string.shortcutBRight, R.array.shortcuts_arrays, -1));

        // Hide labels
        mItems.add(new ConfigData.SwitchConfigItem(true, "SHORTCUT_HIDE", mConfig, 0, R.string.shortcutHide));

        // The list goes to the base activity only once every row is built.
        setData(mItems);
    }
}
