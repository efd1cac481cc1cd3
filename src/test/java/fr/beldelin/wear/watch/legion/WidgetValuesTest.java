/*
 * Checks the values widgets show and where they come from. Battery, date, steps, distance, heart
 * rate and next alarm are measured on the watch; phone battery and weather are pushed over the
 * message client; complication data comes on an iPhone pairing. Setup sends a sticky battery level
 * of 55, adds step-counter and heart-rate sensors, and records every /request_data message the
 * watch sends. Values are read through the painter's widget formatter after put() or send() has
 * idled the main looper, so each update has landed before it is checked.
 */
package fr.beldelin.wear.watch.legion;

import static fr.beldelin.wear.watch.legion.WatchFaceTest.*;
import static fr.beldelin.wear.watch.legion.WatchStart.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.*;
import android.provider.Settings;
import android.support.wearable.complications.*;

import com.google.android.gms.wearable.*;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.legion.WatchFaceService.Engine;

/** Widget values from the watch, from the phone, and complications */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetValuesTest
{
    private Application mApp;
    private SensorManager mSensors;
    private final List<DataMap> mRequests = new ArrayList<>();
    /**
     * Only /request_data messages are kept; other traffic on the shared client is ignored.
     */
    private final MessageClient.OnMessageReceivedListener mListener = m -> {
        if (m.getPath().equals("/request_data"))
            mRequests.add(DataMap.fromByteArray(m.getData()));
    };

    @Before
    public void setUp()
    {
        mApp = RuntimeEnvironment.getApplication();
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        mSensors = mApp.getSystemService(SensorManager.class);
        shadowOf(mSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(mSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        Wearable.getMessageClient(mApp).addListener(mListener);
    }

    @After
    public void tearDown()
    {
        Wearable.getMessageClient(mApp).removeListener(mListener);
    }

    private void sense(int type, float value)
    {
        // Delivers a one-value event to every listener registered on that sensor.
        Sensor sensor = mSensors.getDefaultSensor(type);
        shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build(), sensor);
    }

    private void send(String path, DataMap data)
    {
        // Plays the phone's part. The message reaches the face's listener on the same in-process
        // client, and idling the looper lets the face apply it.
        Wearable.getMessageClient(mApp).sendMessage("node", path, data.toByteArray());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watchValues()
    {
        Engine e = start(true);
        WatchFacePainter p = painter(e);
        assertEquals("55%", text(e, p.mWBatteryWatch));
        // In ambient, values stay as they were unless AMBIENT_KEEP is on
        e.onAmbientModeChanged(true);
        // Level 40 arrives during ambient, yet the widget keeps 55%. Only turning on AMBIENT_KEEP
        // brings in 40%.
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        ShadowLooper.idleMainLooper();
        assertEquals("55%", text(e, p.mWBatteryWatch));
        put("AMBIENT_KEEP", 1);
        assertEquals("40%", text(e, p.mWBatteryWatch));
        e.onAmbientModeChanged(false);
        LocalDate day = LocalDate.now();
        // WIDGET_LEFT 2, CENTER 4 and RIGHT 5 show the day of the month, the upper-case short
        // month and the week number. With WEEK_ISO 1 the week number follows ISO numbering.
        put("WIDGET_LEFT", 2, "WIDGET_CENTER", 4, "WIDGET_RIGHT", 5, "WEEK_ISO", 1);
        assertEquals("" + day.getDayOfMonth(), text(e, p.mWidgetLeft));
        assertEquals(String.format("%tb", day).toUpperCase(), text(e, p.mWidgetCenter));
        assertEquals("" + day.get(WeekFields.ISO.weekOfWeekBasedYear()), text(e, p.mWidgetRight));

        put("WIDGET_LEFT", 11, "WIDGET_CENTER", 7, "WIDGET_RIGHT", 10);
        // The step widget counts from its first reading, so 1000 then 3000 gives 2000.
        sense(Sensor.TYPE_STEP_COUNTER, 1000);
        sense(Sensor.TYPE_STEP_COUNTER, 3000);
        sense(Sensor.TYPE_HEART_RATE, 72);
        assertEquals("2000", text(e, p.mWidgetCenter));
        // 2000 steps give 1.5 km, which is 0.75 m a step. With DISTANCE_UNIT 1, 1.5 km ≈ 0.93 mi
        // is shown as 0.9mi.
        assertEquals("1.5km", text(e, p.mWidgetRight));
        assertEquals("72", text(e, p.mWidgetLeft));
        put("DISTANCE_UNIT", 1, "WIDGET_LEFT", 9);
        assertEquals("0.9mi", text(e, p.mWidgetRight));

        // The alarm is set at 07:08 today and checked after onTimeTick, formatted as hours and
        // minutes.
        long alarm = at(7, 0);
        mApp.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(alarm, null),
                PendingIntent.getActivity(mApp, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        e.onTimeTick();
        assertEquals(String.format("%tR", alarm), text(e, p.mWidgetLeft));

        // None in the centre: the seconds dial, its hand at 15 s pointing right
        assertNotEquals(0xffff7043, frame(e, at(10, 15)).getPixel(215, 280));
        put("WIDGET_CENTER", 12);
        assertEquals(0xffff7043, frame(e, at(10, 15)).getPixel(215, 280));

        // A heart rate sample that gets no reading (off the wrist) ends after a minute
        SensorEventListener listener = org.robolectric.util.ReflectionHelpers.getField(e, "mSensorListener");
        Sensor heart = mSensors.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        sense(Sensor.TYPE_HEART_RATE, 0);
        assertTrue(shadowOf(mSensors).hasListener(listener, heart));
        // Advancing the looper 61 s runs the one-minute limit, after which the listener is off the
        // heart sensor.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(shadowOf(mSensors).hasListener(listener, heart));
    }

    @Test
    public void phoneData()
    {
        Engine e = start(true);
        WatchFacePainter p = painter(e);
        put("WEATHER_UNIT", 1);
        // The first request carries the default unit 0 and the latest one carries 1, so changing
        // WEATHER_UNIT sends a new request.
        assertEquals(0, mRequests.get(0).getInt("WEATHER_UNIT"));
        assertEquals(1, mRequests.get(mRequests.size() - 1).getInt("WEATHER_UNIT"));

        DataMap data = new DataMap();
        data.putInt("BATTERY", 80);
        data.putString("TEMPERATURE", "21");
        data.putString("UNIT", "C");
        // BATTERY fills the phone battery widget. TEMPERATURE and UNIT join as 21°C in the left
        // widget, which shows weather by default when no iPhone is paired.
        send("/data", data);
        assertEquals("80%", text(e, p.mWBatteryMobile));
        assertEquals("21°C", text(e, p.mWidgetLeft));

        int frames = e.getInvalidateCount();
        data = new DataMap();
        data.putInt("WIDGET_LEFT", 6);
        // A /config message carrying only WIDGET_LEFT leaves the other stored keys alone
        // (INTERACTIV_MODE stays 2). It turns the left widget to the year and triggers a redraw.
        send("/config", data);
        assertEquals(2, BridgeConfig.load(mApp).getInt("INTERACTIV_MODE", -1));
        assertEquals("" + LocalDate.now().getYear(), text(e, p.mWidgetLeft));
        assertTrue(e.getInvalidateCount() > frames);
    }

    @Test
    public void complicationsOnIphone()
    {
        // With this pairing setting, the face treats the phone as an iPhone, so the left widget
        // defaults to 8, the complication kind.
        Settings.Global.putInt(mApp.getContentResolver(), "paired_device_os_type", 2);
        Engine e = start(true);
        assertEquals(8, BridgeConfig.load(mApp).getInt("WIDGET_LEFT", -1));
        // Slots 0, 1 and 2 are active, and slot 0 has a default system provider only in this
        // pairing.
        assertArrayEquals(new int[] {0, 1, 2}, e.getActiveComplications());
        assertArrayEquals(new int[] {4, 3}, e.getDefaultSystemComplicationProvider(0));
        // A ranged value of 42 out of 100 in slot 0 shows as the text 42 and as a level arc.
        e.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setShortText(ComplicationText.plainText("42")).setValue(42).setMaxValue(100).build());
        Bitmap f = frame(e, T);
        assertEquals("42", text(e, painter(e).mWidgetLeft));
        // The level arc, in BG_COLOR, runs clockwise from the top of the sub-dial over 42 %
        assertEquals(0xff888888, f.getPixel(120, 163));
        // (84, 200) is on the sub-dial's left side, at 270° clockwise from the top. 42 % of a turn
        // is only about 151°, so the arc never reaches it.
        assertNotEquals(0xff888888, f.getPixel(84, 200));
    }
}
