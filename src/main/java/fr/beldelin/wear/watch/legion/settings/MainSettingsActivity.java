/*
 * Builds the entries of the main settings menu. Each MainSettingsElement pairs a target activity
 * with an icon and a label. The list depends on two flags: mIsWear2 picks between the full menu
 * and a reduced three-entry menu, and mIsIphone removes the phone-dependent entries. Premium
 * access does not add or remove entries. It only swaps the labels of four of them to their _prem
 * strings. The in-app purchase key is formed by joining three constants from WatchFaceConfig.
 */
package fr.beldelin.wear.watch.legion.settings;

import fr.beldelin.wear.watch.common.WatchFaceConfig;
import fr.beldelin.wear.watch.frameworkwear.activity.CompanionCheckActivity;
import fr.beldelin.wear.watch.frameworkwear.activity.CompanionRateActivity;
import fr.beldelin.wear.watch.frameworkwear.activity.CompanionVersionActivity;
import fr.beldelin.wear.watch.frameworkwear.activity.CompanionWFActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.SettingsOldColorActivity;
import fr.beldelin.wear.watch.legion.R;

public class MainSettingsActivity extends AbstractMainSettingsActivity
{
    @Override
    protected String getInAppPurchasePublicKey()
    {
        // The three parts are joined in this fixed order; any other order produces a different key
        // string.
        return WatchFaceConfig.base64EncodedPublicKey1 + WatchFaceConfig.base64EncodedPublicKey2 + WatchFaceConfig.base64EncodedPublicKey3;
    }

    @Override
    protected void initializeElements()
    {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        mElements.clear();

        if(mIsWear2)
        {
            // Read once, this value picks the label for the background, widgets, shortcuts and
            // interactivity entries in either phone branch.
            boolean premium = canAccessPremiumSettings();
            // The iPhone list has 10 entries. Compared with the 13 in the other branch, it leaves
            // out refresh, units and the companion check.
            if (mIsIphone) {
                mElements.add(new MainSettingsElement(SettingsDisplayActivity.class, R.drawable.config_colors, R.string.config_colors));
                mElements.add(new MainSettingsElement(SettingsBackgroundActivity.class, R.drawable.config_bg, premium ? R.string.config_background_prem : R.string.config_background));
                mElements.add(new MainSettingsElement(SettingsWidgetActivity.class, R.drawable.config_widgets, premium ? R.string.config_widgets_prem : R.string.config_widgets));
                mElements.add(new MainSettingsElement(SettingsShortcutActivity.class, R.drawable.config_shortcuts, premium ? R.string.config_shortcuts_prem : R.string.config_shortcuts));
                mElements.add(new MainSettingsElement(SettingsAmbientActivity.class, R.drawable.config_ambient, R.string.config_ambient));
                mElements.add(new MainSettingsElement(SettingsGeneralActivity.class, R.drawable.config_settings, R.string.config_general));
                mElements.add(new MainSettingsElement(SettingsInteractivityActivity.class, R.drawable.config_interactivity, premium ? R.string.config_interactivity_prem : R.string.config_interactivity));
                // In both Wear 2 lists, the companion watch face, rate and version entries come
                // last, in the same order.
                mElements.add(new MainSettingsElement(CompanionWFActivity.class, R.drawable.config_wf, R.string.config_wf));
                mElements.add(new MainSettingsElement(CompanionRateActivity.class, R.drawable.config_rate, R.string.config_rate));
                mElements.add(new MainSettingsElement(CompanionVersionActivity.class, R.drawable.config_version, R.string.config_version));
            }
            else {
                mElements.add(new MainSettingsElement(SettingsDisplayActivity.class, R.drawable.config_colors, R.string.config_colors));
                mElements.add(new MainSettingsElement(SettingsBackgroundActivity.class, R.drawable.config_bg, premium ? R.string.config_background_prem : R.string.config_background));
                mElements.add(new MainSettingsElement(SettingsWidgetActivity.class, R.drawable.config_widgets, premium ? R.string.config_widgets_prem : R.string.config_widgets));
                mElements.add(new MainSettingsElement(SettingsShortcutActivity.class, R.drawable.config_shortcuts, premium ? R.string.config_shortcuts_prem : R.string.config_shortcuts));
                mElements.add(new MainSettingsElement(SettingsRefreshActivity.class, R.drawable.config_refresh, R.string.config_refresh));
                mElements.add(new MainSettingsElement(SettingsUnitsActivity.class, R.drawable.config_units, R.string.config_units));
                mElements.add(new MainSettingsElement(SettingsAmbientActivity.class, R.drawable.config_ambient, R.string.config_ambient));
                mElements.add(new MainSettingsElement(SettingsGeneralActivity.class, R.drawable.config_settings, R.string.config_general));
                mElements.add(new MainSettingsElement(SettingsInteractivityActivity.class, R.drawable.config_interactivity, premium ? R.string.config_interactivity_prem : R.string.config_interactivity));
                mElements.add(new MainSettingsElement(CompanionCheckActivity.class, R.drawable.config_more, R.string.config_settings));
                mElements.add(new MainSettingsElement(CompanionWFActivity.class, R.drawable.config_wf, R.string.config_wf));
                mElements.add(new MainSettingsElement(CompanionRateActivity.class, R.drawable.config_rate, R.string.config_rate));
                mElements.add(new MainSettingsElement(CompanionVersionActivity.class, R.drawable.config_version, R.string.config_version));
            }
        }
        else {
            // Without Wear 2 only three entries are offered, and colors open
            // SettingsOldColorActivity instead of SettingsDisplayActivity.
            mElements.add(new MainSettingsElement(SettingsOldColorActivity.class, R.drawable.config_colors, R.string.config_colors));
            mElements.add(new MainSettingsElement(CompanionCheckActivity.class, R.drawable.config_more, R.string.config_settings));
            mElements.add(new MainSettingsElement(CompanionVersionActivity.class, R.drawable.config_version, R.string.config_version));
        }
    }
}
