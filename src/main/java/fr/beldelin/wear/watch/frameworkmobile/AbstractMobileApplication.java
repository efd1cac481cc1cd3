/*
 * The phone side of the watch face. onCreate starts the ad SDK and listens for watch messages.
 * sendConfig looks up the reachable nodes that have the watch face's capability and sends each one
 * a /config message carrying the DataMap bytes. A /request_data message gets a /data reply to its
 * sender. The reply holds the phone's battery percentage, plus the rounded temperature when a
 * location is known and the weather service answers.
 */
package fr.beldelin.wear.watch.frameworkmobile;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Phone companion application: ads, the battery and weather data the watch asks for, and sending a config to the watch.
 */
public abstract class AbstractMobileApplication extends Application
{
    /**
     * A key in the app's default preferences file; when it is absent, R.string.weatherUrl is the
     * base URL.
     */
    public static final String PREF_WEATHER_URL = "weather_url";

    public abstract String getWearCapability();

    public abstract Class<?> getConfigClass();

    public abstract Class<?> getWatchFaceViewClass();

    public abstract String getOwmId();

    public abstract String getAdAppId();

    public abstract String getAdUnitId();

    public abstract String getAppName();

    public abstract String getAppNameWF();

    public abstract int getPreviewIcon();

    @Override
    public void onCreate()
    {
        super.onCreate();
        MobileAds.initialize(this, getAdAppId());
        // Registered for the life of the application; onMessageReceived filters the messages by
        // path.
        Wearable.getMessageClient(this).addListener(this::onMessageReceived);
    }

    /**
     * Sends a config to every reachable watch.
     */
    public void sendConfig(DataMap config)
    {
        Wearable.getCapabilityClient(this).getCapability(getWearCapability(), CapabilityClient.FILTER_REACHABLE)
                .addOnSuccessListener(info ->
                {
                    for (Node node : info.getNodes())
                    {
                        // Runs only after the capability lookup succeeds, and sends one message
                        // per reachable node.
                        Wearable.getMessageClient(this).sendMessage(node.getId(), "/config", config.toByteArray());
                    }
                });
    }

    private void onMessageReceived(MessageEvent event)
    {
        if (!"/request_data".equals(event.getPath()))
        {
            return;
        }
        String nodeId = event.getSourceNodeId();
        // The request carries a DataMap; WEATHER_UNIT equal to 1 picks imperial, and any other
        // value or a missing key picks metric.
        boolean imperial = DataMap.fromByteArray(event.getData()).getInt("WEATHER_UNIT", 0) == 1;

        DataMap data = new DataMap();
        // With a null receiver, registerReceiver only returns the current sticky battery intent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level is turned into a percentage: 45 out of a scale of 50 gives 90. Integer
        // division truncates the result.
        data.putInt("BATTERY", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location;
        try
        {
            // Only cached fixes are read, network first and GPS as the fallback; no new fix is
            // requested.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
            {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        catch (SecurityException e)
        {
            // Location refused: the battery alone is sent
            location = null;
        }
        if (location == null)
        {
            sendData(nodeId, data);
            return;
        }

        // Query: coordinates, the unit system and the app id from getOwmId, appended to the stored
        // or default base URL.
        String url = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE)
                .getString(PREF_WEATHER_URL, getString(R.string.weatherUrl))
                + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude()
                + "&units=" + (imperial ? "imperial" : "metric") + "&appid=" + getOwmId();
        // The HTTP request and the reply run on a new thread instead of the message listener's
        // thread.
        new Thread(() ->
        {
            String temperature = fetchTemperature(url);
            // A failed fetch still sends the battery, without TEMPERATURE and UNIT.
            if (temperature != null)
            {
                data.putString("TEMPERATURE", temperature);
                data.putString("UNIT", imperial ? "F" : "C");
            }
            sendData(nodeId, data);
        }).start();
    }

    /**
     * Returns the rounded temperature the weather service answers, or null when it fails.
     */
    private static String fetchTemperature(String url)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try
            {
                // Any status other than 200 gives null without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    return null;
                }
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
                {
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        body.append(line);
                    }
                }
                // Reads main.temp from the JSON and rounds it: 21.6 becomes "22" and -0.5 becomes
                // "0". A missing field throws JSONException and ends in null.
                return String.valueOf(Math.round(new JSONObject(body.toString()).getJSONObject("main").getDouble("temp")));
            }
            finally
            {
                // Runs on every path, including the early null return for a bad status.
                connection.disconnect();
            }
        }
        catch (IOException | JSONException e)
        {
            // Also covers a malformed URL and network failures, which are all IOExceptions.
            return null;
        }
    }

    private void sendData(String nodeId, DataMap data)
    {
        Wearable.getMessageClient(this).sendMessage(nodeId, "/data", data.toByteArray());
    }
}
