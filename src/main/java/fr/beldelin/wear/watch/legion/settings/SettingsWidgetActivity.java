/*
 * Builds the widgets screen: three spinners choose what the left, centre and right widgets
 * display, all from widgets_arrays, followed by a switch for the digital time. The spinners depend
 * on premium access while the switch is always enabled. The left default depends on the paired
 * phone's type, read through PhoneDeviceType, so the screen shows the same initial choice the face
 * uses.
 */
package fr.beldelin.wear.watch.legion.settings;

import android.support.wearable.phone.PhoneDeviceType;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractMainSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.AbstractSettingsActivity;
import fr.beldelin.wear.watch.frameworkwear.settings.ConfigData;
import fr.beldelin.wear.watch.legion.R;

import java.util.ArrayList;

/**
 * Widgets screen: the kind shown by each of the three widgets, and the digital time.
 */
public class SettingsWidgetActivity extends AbstractSettingsActivity
{
    @Override
    protected void onFetched(DataMap mConfig)
    {
        ArrayList<ConfigData.ConfigItemType> mItems = new ArrayList<>();

        // The three widgets follow premium; NO_DIGITAL does not.
        boolean premium = AbstractMainSettingsActivity.canAccessPremiumSettings();

        // Same default as WatchFaceService: a complication for an iPhone pairing, the weather otherwise.
        boolean mIsIphone = PhoneDeviceType.getPhoneDeviceType(this) == PhoneDeviceType.DEVICE_TYPE_IOS;

        // Widgets
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "WIDGET_LEFT", mConfig, mIsIphone ? InteractiveAreaWidget.COMPLICATION : InteractiveAreaWidget.WEATHER, R.string.widgetLeft, R.array.widgets_arrays, -1));
        // Centre defaults to steps and right to heart rate, using InteractiveAreaWidget constants
        // rather than raw indices into widgets_arrays.
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "WIDGET_CENTER", mConfig, InteractiveAreaWidget.STEPS, R.string.widgetCenter, R.array.widgets_arrays, -1));
        mItems.add(new ConfigData.SpinnerConfigItem(premium, "WIDGET_RIGHT", mConfig, InteractiveAreaWidget.HEART_RATE, R.string.widgetRight, R.array.widgets_arrays, -1));

        // Digital time
        mItems.add(new ConfigData.SwitchConfigItem(true, "NO_DIGITAL", mConfig, 0, R.string.noDigital));

        // All four rows reach the base activity together, in the order added.
        setData(mItems);
    }
}
