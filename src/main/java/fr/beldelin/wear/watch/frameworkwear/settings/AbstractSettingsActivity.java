/*
 * Base of the settings screens: onCreate builds an empty scrolling column, loads the stored config
 * through BridgeConfig and passes it to onFetched. The subclass then builds its items there and
 * calls setData to draw them. Items write each change back through saveConfig, and switches then
 * notify onSwitchChange.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;

import java.util.ArrayList;

/**
 * A settings screen: shows the items its subclass gives for the stored config and saves each
 * change at once.
 */
public abstract class AbstractSettingsActivity extends Activity
{
    private LinearLayout mList;

    /**
     * Receives the config loaded in onCreate; the items built here keep this same DataMap and
     * update it on each change.
     */
    protected abstract void onFetched(DataMap mConfig);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView mScroll = new ScrollView(this);
        mScroll.addView(mList);
        setContentView(mScroll);

        onFetched(BridgeConfig.load(this));
    }

    /**
     * Shows the items, one row each, in their order; replaces what was shown.
     */
    protected void setData(ArrayList<ConfigData.ConfigItemType> items)
    {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        mList.removeAllViews();
        for (ConfigData.ConfigItemType mItem : items)
            mList.addView(mItem.createView(this));
    }

    /**
     * Called after a switch changed and the config was saved.
     */
    protected void onSwitchChange(String tag, DataMap mConfig)
    {
    }

    /**
     * Saves an item's new value into the stored config, which the phone may have changed since
     * this screen loaded it.
     */
    void saveConfig(String key, int value)
    {
        // Reloading just before writing keeps every other key as it is currently stored, not as it
        // was when the screen opened; only this one key is overwritten.
        DataMap mStored = BridgeConfig.load(this);
        mStored.putInt(key, value);
        BridgeConfig.save(this, mStored);
    }
}
