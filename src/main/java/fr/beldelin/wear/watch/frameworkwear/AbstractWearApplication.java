/*
 * Listens, for the whole app process, to messages from the phone and turns them into stored
 * preferences. The listener is registered in onCreate. A config message is merged into the stored
 * config. A data message is stored as Base64 bytes, which loadPhoneData decodes back into a
 * DataMap. Nothing calls the watch face directly: it learns of both writes through its own
 * preference listeners. Subclasses supply the companion capability, the face class, the names and
 * the config colour.
 */
package fr.beldelin.wear.watch.frameworkwear;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;

/**
 * The watch app: takes what the phone sends. "/config" merges a config into the stored one,
 * "/data" stores the phone's values (battery, temperature, unit) where the engine reads them.
 */
public abstract class AbstractWearApplication extends Application
{
    public static final String PATH_CONFIG = "/config";
    public static final String PATH_DATA = "/data";
    public static final String PATH_REQUEST_DATA = "/request_data";
    public static final String PREFS_PHONE_DATA = "phone_data";
    public static final String PREF_DATA = "data";

    private final MessageClient.OnMessageReceivedListener mListener = messageEvent -> {
        // Messages on any other path fall through both branches and are ignored.
        if (PATH_CONFIG.equals(messageEvent.getPath()))
        {
            // Loading first and then calling putAll keeps every key the message lacks, so only the
            // sent keys overwrite stored values; for example, a message holding only LOCKER leaves
            // WEATHER_UNIT as stored.
            DataMap config = BridgeConfig.load(this);
            config.putAll(DataMap.fromByteArray(messageEvent.getData()));
            BridgeConfig.save(this, config);
        }
        else if (PATH_DATA.equals(messageEvent.getPath()))
        {
            // The bytes are kept exactly as sent, encoded with NO_WRAP so that loadPhoneData can
            // decode them with the same flag; commit writes synchronously before the listener
            // returns.
            getSharedPreferences(PREFS_PHONE_DATA, MODE_PRIVATE).edit()
                    .putString(PREF_DATA, Base64.encodeToString(messageEvent.getData(), Base64.NO_WRAP)).commit();
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        Wearable.getMessageClient(this).addListener(mListener);
    }

    /**
     * The last values the phone sent, an empty DataMap before any
     */
    public static DataMap loadPhoneData(Context context)
    {
        String stored = context.getSharedPreferences(PREFS_PHONE_DATA, MODE_PRIVATE).getString(PREF_DATA, null);
        // NO_WRAP matches the encoding used by the listener, so the stored string decodes back to
        // the original bytes.
        return stored == null ? new DataMap() : DataMap.fromByteArray(Base64.decode(stored, Base64.NO_WRAP));
    }

    public abstract String getCompanionCapability();

    public abstract Class<?> getWatchFaceClass();

    public abstract String getAppName();

    public abstract String getAppNameWF();

    public abstract String getConfigColor();
}
