/*
 * Wraps a config DataMap with typed getters, each of which reads one key with its own default.
 * Whole configs are stored as Base64 text of the DataMap bytes in private SharedPreferences.
 * AbstractWatchFacePainter.applyConfig swaps a new map in through setConfig, and the painters read
 * it from there.
 */
package fr.beldelin.wear.watch.framework.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.wearable.DataMap;

import java.util.Locale;

/**
 * The watch face's config as the painters read it: the config DataMap, with the defaults of the
 * Default preset for missing keys, and the watch face's name. The static load and save are the one
 * store of the config on a device.
 */
public class BridgeConfig
{
    public static final String PREFS_NAME = "watchface_config";
    public static final String PREF_CONFIG = "config";

    private final String mWfName;
    /**
     * Starts empty, so every getter returns its default until setConfig runs. setConfig replaces
     * the reference; it does not merge into the old map.
     */
    private DataMap mConfig = new DataMap();

    public BridgeConfig(String wfName)
    {
        mWfName = wfName;
    }

    public void setConfig(DataMap config)
    {
        mConfig = config;
    }

    public int getInt(String key, int defaultValue)
    {
        return mConfig.getInt(key, defaultValue);
    }

    /**
     * A flag is on only when its stored value is exactly 1; 2 or any other number reads as off.
     */
    private boolean is(String key, int defaultValue)
    {
        return mConfig.getInt(key, defaultValue) == 1;
    }

    /**
     * 0 plain ambient, 1 ambient with widgets, 2 the interactive look in ambient
     */
    public int getAmbientFull() { return getInt("AMBIENT_FULL", 0); }
    public boolean getLeadingZero() { return is("LEADING_ZERO", 0); }
    /**
     * 0 none, else 1-based index into R.array.timezones
     */
    public int getSecondTimezone() { return getInt("TIMEZONE", 0); }
    /**
     * When a key is missing, TWELVE_MODE, the ambient date, digital and battery flags, the
     * decoration, hands and brand default to on; the others default to off.
     */
    public boolean getTwelveMode() { return is("TWELVE_MODE", 1); }
    public boolean getHideSeconds() { return is("HIDE_SECONDS", 0); }
    public boolean getSmallDate() { return is("SMALL_DATE", 0); }
    public boolean getForcedUsDate() { return is("FORCED_US_DATE", 0); }
    /**
     * Reads the device locale, not the config: any country other than US counts as european.
     */
    public boolean getEuropeanDate() { return !Locale.getDefault().getCountry().equals("US"); }
    public boolean getDateAmb() { return is("DATEAMB", 1); }
    public boolean getDigitalAmb() { return is("DIGITALAMB", 1); }
    public boolean getBatteryAmb() { return is("BATTERYAMB", 1); }
    public boolean getHideBattW() { return is("WIDGET_HIDE_BATTERY_W", 0); }
    public boolean getHideBattM() { return is("WIDGET_HIDE_BATTERY_M", 0); }
    public int getSmoothAnim() { return getInt("SMOOTH_ANIM", 0); }
    public boolean getShortcutHide() { return is("SHORTCUT_HIDE", 0); }
    public boolean getAmbientDeco() { return is("AMBIENT_DECO", 1); }
    public boolean getLockerActivated() { return is("LOCKER", 0); }
    public boolean getNeedles() { return is("NEEDLES", 1); }
    public boolean getNeedlesAmb() { return is("NEEDLESAMB", 1); }
    public boolean getBrandName() { return is("BRAND_NAME", 1); }

    public String getWfName()
    {
        return mWfName;
    }

    /**
     * The stored config, an empty DataMap when there is none
     */
    public static DataMap load(Context context)
    {
        String stored = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_CONFIG, null);
        // NO_WRAP on both sides keeps the stored text on one line, and decode reads exactly what
        // save wrote.
        return stored == null ? new DataMap() : DataMap.fromByteArray(Base64.decode(stored, Base64.NO_WRAP));
    }

    public static void save(Context context, DataMap config)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_CONFIG, Base64.encodeToString(config.toByteArray(), Base64.NO_WRAP));
        // commit writes synchronously, so a load right after save sees the new config.
        editor.commit();
    }
}
