/*
 * Robolectric tests for the phone app: the welcome slides, the preset list with its ad banner, a
 * tapped preset sent to the watch, and the battery and weather answer to a watch's data request.
 * Each test starts from a MobileApplication pointed at a local WeatherServer, whose URL is written
 * into the app's default preferences. Every outgoing Wearable message is recorded in a queue.
 * sent() drains that queue until a message on the wanted path arrives, so a test must trigger a
 * send before asking for it.
 */
package fr.beldelin.wear.watch.legion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.location.*;
import android.view.*;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.wearable.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;
import weather.WeatherServer;

/** Phone app: welcome, presets, a preset sent, the data the watch asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanionMobileTest
{
    private MobileApplication mApp;
    private WeatherServer mServer;
    /**
     * Filled by the message listener and drained by sent(). Blocking lets a test wait up to five
     * seconds for a reply that arrives asynchronously.
     */
    private final BlockingQueue<MessageEvent> mSent = new LinkedBlockingQueue<>();
    private final MessageClient.OnMessageReceivedListener mListener = mSent::add;

    @Before
    public void setUp() throws Exception
    {
        mApp = (MobileApplication) RuntimeEnvironment.getApplication();
        // Earlier tests' Applications still listen: keep this one only
        ((List<?>) ReflectionHelpers.getStaticField(MessageClient.class, "sListeners")).clear();
        // Called by hand after the clear, so the app's own listeners are registered again and can
        // answer /request_data.
        mApp.onCreate();
        Wearable.getMessageClient(mApp).addListener(mListener);
        mServer = server(mApp.getString(R.string.openweatherID));
        // Level 40 on a scale of 50 is 80 %, which is the BATTERY value the data tests expect.
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
    }

    @After
    public void tearDown()
    {
        Wearable.getMessageClient(mApp).removeListener(mListener);
        // Stops whichever server is current, including the replacement made in
        // dataRequestWithoutWeatherStillSendsBattery.
        mServer.stop();
    }

    private WeatherServer server(String appId) throws Exception
    {
        // The app ID given here is the one dataRequestWithoutWeatherStillSendsBattery swaps out to
        // make the weather lookup fail. Readings come from readings.csv.
        WeatherServer server = new WeatherServer(0, appId, new File("stubs/weather/readings.csv"));
        server.start();
        // commit() writes synchronously, so the app already uses this server's URL when the next
        // request arrives.
        mApp.getSharedPreferences(mApp.getPackageName() + "_preferences", 0).edit()
                .putString(AbstractMobileApplication.PREF_WEATHER_URL, server.getUrl()).commit();
        return server;
    }

    private DataMap sent(String path) throws Exception
    {
        MessageEvent event;
        // Messages on other paths are skipped. If nothing arrives within five seconds, poll
        // returns null and getPath throws, which fails the test.
        do
        {
            event = mSent.poll(5, TimeUnit.SECONDS);
        }
        while (!path.equals(event.getPath()));
        return DataMap.fromByteArray(event.getData());
    }

    /** Paris or no location, a request; answers "battery temperatureUnit". */
    private String requestData(String provider, boolean paris, int unit) throws Exception
    {
        // The same fix is always built. When paris is false, the last known location is cleared
        // instead, leaving the app no position for a weather lookup.
        Location location = new Location(provider);
        location.setLatitude(48.86);
        location.setLongitude(2.35);
        shadowOf(mApp.getSystemService(LocationManager.class)).setLastKnownLocation(provider, paris ? location : null);
        DataMap request = new DataMap();
        // This is the watch's temperature unit. 0 comes back as C and 1 as F in
        // dataRequestAnswersBatteryAndWeather.
        request.putInt("WEATHER_UNIT", unit);
        Wearable.getMessageClient(mApp).sendMessage("watch", "/request_data", request.toByteArray());
        DataMap data = sent("/data");
        // Missing TEMPERATURE and UNIT read as null, so a reply without weather yields "80
        // nullnull".
        return data.getInt("BATTERY") + " " + data.getString("TEMPERATURE") + data.getString("UNIT");
    }

    private ViewGroup presetRows()
    {
        // setup() takes the activity through create, start and resume, so the preset views exist
        // when the method returns.
        Activity activity = Robolectric.buildActivity(WatchFaceCompanionConfigActivity.class).setup().get();
        assertEquals(mApp.getAdUnitId(), ((AdView) activity.findViewById(R.id.ad_banner)).getAdUnitId());
        // Launching the companion screen requests coarse location.
        assertEquals("android.permission.ACCESS_COARSE_LOCATION", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // One row per preset sits two levels below presets_container, inside the first child of
        // its first child.
        return (ViewGroup) child(child(activity.findViewById(R.id.presets_container), 0), 0);
    }

    private static View child(View parent, int i)
    {
        return ((ViewGroup) parent).getChildAt(i);
    }

    private static void assertStartsConfig(Activity activity)
    {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // different starts.
        assertEquals(WatchFaceCompanionConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeSlidesThenCompanion()
    {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // For each of the six slides: nothing has started yet, the title matches welcome_titles at
        // that index, and the click moves on. The sixth click starts the companion.
        for (int i = 0; i < 6; i++)
        {
            assertNull(shadowOf(welcome).getNextStartedActivity());
            assertEquals(welcome.getResources().getStringArray(R.array.welcome_titles)[i], ((TextView) welcome.findViewById(R.id.welcome_title)).getText().toString());
            welcome.findViewById(R.id.welcome_next).performClick();
        }
        assertStartsConfig(welcome);
        // A second WelcomeActivity starts the companion at once, without its slides.
        assertStartsConfig(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    @Test
    public void companionShowsPresetsAndBanner()
    {
        ViewGroup rows = presetRows();
        String names = "";
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            names += ((TextView) child(rows.getChildAt(i), 0)).getText() + " ";
            // Child 0 of each row is its name label and child 1 is a WatchFaceView preview.
            assertTrue(child(rows.getChildAt(i), 1) instanceof WatchFaceView);
        }
        assertEquals("Default DarkBlue Cloth Bee Carbon Canvas Military ", names);
        // Bee's ELEMENTS_COLOR ring; around the round preview, the list
        View row = rows.getChildAt(3);
        int left = child(row, 1).getLeft();
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        row.draw(canvas);
        // The row is drawn over blue. One line down, a pixel 100 px into the preview takes the
        // preset's colour, while the pixel 1 px in stays blue.
        assertEquals(-19712, bitmap.getPixel(left + 100, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(left + 1, 1));
    }

    @Test
    public void presetTapSendsConfig() throws Exception
    {
        presetRows().getChildAt(3).performClick();
        DataMap config = sent("/config");
        // Row 3 is Bee. Its sent config holds 58 keys, including BG_BLEND_COLOR and the driver
        // name LEGION.
        assertEquals(58, config.size());
        assertEquals(Integer.valueOf(-1754827), config.get("BG_BLEND_COLOR"));
        assertEquals("LEGION", config.get("DRIVER_NAME"));
    }

    @Test
    public void dataRequestAnswersBatteryAndWeather() throws Exception
    {
        // The weather value comes from readings.csv. With a gps fix and unit 1 the reply is 70F;
        // with a network fix and unit 0 it is 21C.
        assertEquals("80 70F", requestData("gps", true, 1));
        assertEquals("80 21C", requestData("network", true, 0));
    }

    @Test
    public void dataRequestWithoutWeatherStillSendsBattery() throws Exception
    {
        // With no last known location, only the battery is filled in.
        assertEquals("80 nullnull", requestData("network", false, 0));
        mServer.stop();
        // A server expecting another app ID makes the lookup fail even with a location, yet the
        // battery is still sent.
        mServer = server("another-key");
        assertEquals("80 nullnull", requestData("network", true, 0));
    }
}
