/*
 * Hosts a canvas watch face whose engine links the host's callbacks to a painter and to a list of
 * tap areas. On creation, the engine fills in missing config keys, saves and applies the config,
 * and registers the preference listeners, the battery receiver and the step sensor. It then starts
 * the periodic phone-data and heart-rate work on a main-thread handler. Sensor, battery,
 * preference and time events all end in updateWidgetValues, which recomputes every widget from the
 * calendar, the stored phone data and the counters, and then in invalidate. onDraw schedules the
 * next frame, and onDestroy undoes every registration made in onCreate.
 */
package fr.beldelin.wear.watch.frameworkwear.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.phone.PhoneDeviceType;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fr.beldelin.wear.watch.framework.AbstractWatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveArea;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaLocker;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaToggle;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;
import fr.beldelin.wear.watch.frameworkwear.interactivearea.InteractiveAreaComplication;

/**
 * Watch face service: its engine drives the painter from the host's calls, keeps the config, the
 * sensors and the phone's data, and hands the taps to the interactive areas.
 */
public abstract class AbstractWatchFaceService extends CanvasWatchFaceService
{
    @Override
    public Engine onCreateEngine()
    {
        return createEngine();
    }

    /**
     * Each engine comes from the subclass, which also chooses the painter through createPainter.
     */
    protected abstract AbstractEngine createEngine();

    /**
     * ENGINE
     */
    public abstract class AbstractEngine extends CanvasWatchFaceService.Engine implements IInteractiveAreaUser
    {
        /**
         * About 30 frames a second, since 1000 / 33 ≈ 30.
         */
        private static final long SMOOTH_FRAME_MS = 33;
        /**
         * Length of one step when steps are turned into distance; for example, 2000 steps give
         * 1500 m.
         */
        private static final float STRIDE_METERS = 0.75f;
        /**
         * Step count at which the steps widget's level reaches 100.
         */
        private static final int STEPS_GOAL = 10000;
        /**
         * Longest time the heart sensor stays registered for one sample before mHeartStopRunnable
         * removes it.
         */
        private static final long HEART_SAMPLE_MS = 60000;

        protected AbstractWatchFacePainter mPainter;
        protected final PathGiver mPathGiver = new PathGiver();
        /**
         * Built in onCreate from the app's watch face name; taps, frame rate, periods and widget
         * formats read it.
         */
        protected BridgeConfig mConfig;
        /**
         * True when the paired phone reports the iOS device type; it is set once in onCreate.
         */
        protected boolean mIsIphone;

        /**
         * Areas in registration order; both tap handling and widget updates walk them in this
         * order.
         */
        private final List<InteractiveArea> mAreas = new ArrayList<>();
        /**
         * Kept outside mAreas so that onTapCommand can check it before any other area.
         */
        private InteractiveAreaLocker mLocker;
        /**
         * Makes initializeComplications run only on the first onSurfaceChanged, not on every
         * resize.
         */
        private boolean mComplicationsInitialized = false;
        /**
         * Last visibility reported by the host; onDraw posts a next frame only while this is true.
         */
        private boolean mVisible = false;

        /**
         * Runs the frame, phone-data and heart-rate runnables on the main thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private SensorManager mSensorManager;
        private Sensor mStepSensor;
        private Sensor mHeartSensor;
        /**
         * Watch battery percent; it stays -1 until a battery intent gives a valid level.
         */
        private int mBatteryLevel = -1;
        /**
         * Counter value at the first step reading; it stays -1 until then.
         */
        private float mStepsAtStart = -1;
        private int mSteps = 0;
        /**
         * Last valid heart rate; it stays -1 until a reading above 0 arrives.
         */
        private int mHeartRate = -1;

        /**
         * A single shared instance, so removeCallbacks can cancel the pending frame before another
         * is posted.
         */
        private final Runnable mInvalidateRunnable = this::invalidate;

        /**
         * Asks the phone for its data, then again after the WEATHER_REFRESH period
         */
        private final Runnable mRequestDataRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                requestPhoneData();
                // The delay is read from the config at each run; for example, WEATHER_REFRESH 1
                // picks the second entry of weather_refresh_minutes, times 60000 ms.
                mHandler.postDelayed(this, getPeriodMinutes(R.array.weather_refresh_minutes, "WEATHER_REFRESH", 1) * 60000L);
            }
        };

        /**
         * Takes a heart rate sample of at most a minute, then again after the HEART_REFRESH period; 0 is off
         */
        private final Runnable mHeartRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                int minutes = getPeriodMinutes(R.array.heart_refresh_minutes, "HEART_REFRESH", 2);
                if (minutes == 0)
                {
                    // Off stops any sample in progress and does not repost, so the loop stays
                    // stopped until startPeriodicWork runs again.
                    mSensorManager.unregisterListener(mSensorListener, mHeartSensor);
                    return;
                }
                if (mHeartSensor != null)
                {
                    mSensorManager.registerListener(mSensorListener, mHeartSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    // If no reading arrives, the stop runnable ends the sample after
                    // HEART_SAMPLE_MS; a valid reading unregisters it earlier.
                    mHandler.postDelayed(mHeartStopRunnable, HEART_SAMPLE_MS);
                }
                // Reposts even without a heart sensor, so the period keeps being re-read.
                mHandler.postDelayed(this, minutes * 60000L);
            }
        };

        private final SensorEventListener mSensorListener = new SensorEventListener()
        {
            @Override
            public void onSensorChanged(SensorEvent event)
            {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER)
                {
                    // The counter counts since boot: the face shows the steps since it started
                    if (mStepsAtStart < 0)
                        mStepsAtStart = event.values[0];
                    // For example, a counter of 5200 at start and 5450 now gives 250 steps.
                    mSteps = (int) (event.values[0] - mStepsAtStart);
                }
                else if (event.sensor.getType() == Sensor.TYPE_HEART_RATE)
                {
                    // The first values of a sampling can be 0 while the sensor settles
                    if (event.values[0] <= 0)
                        return;
                    mHeartRate = (int) event.values[0];
                    // One valid reading ends the sample, so the sensor is on only until it has a
                    // value.
                    mSensorManager.unregisterListener(this, mHeartSensor);
                }
                updateWidgetValues();
                invalidate();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
            }
        };

        /**
         * Ends a sample that got no reading, e.g. off the wrist
         */
        private final Runnable mHeartStopRunnable = () -> mSensorManager.unregisterListener(mSensorListener, mHeartSensor);

        private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The intent carries the new level, which readBatteryLevel keeps only when it is
                // valid.
                readBatteryLevel(intent);
                updateWidgetValues();
                invalidate();
            }
        };

        // The preferences hold their listeners weakly: these fields keep them
        private final SharedPreferences.OnSharedPreferenceChangeListener mConfigListener = (prefs, key) -> {
            // Any key change reloads the whole config, reapplies the tap style, restarts the
            // periodic work with the new periods (sending a phone request at once), and refreshes
            // values.
            mPainter.applyConfig(this, BridgeConfig.load(AbstractWatchFaceService.this));
            computeWatchFaceStyle();
            startPeriodicWork();
            updateWidgetValues();
            invalidate();
        };

        /**
         * Only the values need recomputing; updateWidgetValues reads the stored phone data again.
         */
        private final SharedPreferences.OnSharedPreferenceChangeListener mPhoneDataListener = (prefs, key) -> {
            updateWidgetValues();
            invalidate();
        };

        /**
         * Called once in onCreate, after mConfig exists and before the config is first applied.
         */
        protected abstract AbstractWatchFacePainter createPainter();

        @Override
        public void onCreate(SurfaceHolder holder)
        {
            super.onCreate(holder);
            Context context = AbstractWatchFaceService.this;

            mIsIphone = PhoneDeviceType.getPhoneDeviceType(context) == PhoneDeviceType.DEVICE_TYPE_IOS;
            // The name comes from the application, so the config reads the entries for this watch
            // face.
            mConfig = new BridgeConfig(((AbstractWearApplication) getApplication()).getAppNameWF());
            mPainter = createPainter();

            // Missing keys are filled and written back before the preference listeners below are
            // registered, so this save does not fire mConfigListener, and the painter starts from
            // a full config.
            DataMap config = BridgeConfig.load(context);
            setDefaultValuesForMissingConfigKeys(config);
            BridgeConfig.save(context, config);
            mPainter.applyConfig(this, config);
            computeWatchFaceStyle();

            // Config store and phone data
            getSharedPreferences(BridgeConfig.PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(mConfigListener);
            getSharedPreferences(AbstractWearApplication.PREFS_PHONE_DATA, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(mPhoneDataListener);

            // Battery: the sticky intent gives the level at once
            readBatteryLevel(registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

            // Sensors
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Either sensor may be absent and come back null.
            mStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mHeartSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            // The step counter stays registered for the engine's whole life; without it, steps
            // stay 0.
            if (mStepSensor != null)
                mSensorManager.registerListener(mSensorListener, mStepSensor, SensorManager.SENSOR_DELAY_NORMAL);

            // Sends the first phone request and starts the first heart sample now; both runnables
            // then repost themselves.
            startPeriodicWork();
        }

        @Override
        public void onDestroy()
        {
            // Drops every pending frame, periodic run and heart stop, so none runs after the
            // engine is gone.
            mHandler.removeCallbacksAndMessages(null);
            // Unregisters the listener from every sensor at once, steps and heart rate alike.
            mSensorManager.unregisterListener(mSensorListener);
            unregisterReceiver(mBatteryReceiver);
            getSharedPreferences(BridgeConfig.PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(mConfigListener);
            getSharedPreferences(AbstractWearApplication.PREFS_PHONE_DATA, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(mPhoneDataListener);
            super.onDestroy();
        }

        /**
         * Base defaults: those of the Default preset for the keys the engine and BridgeConfig read
         */
        protected void setDefaultValuesForMissingConfigKeys(DataMap config)
        {
            // Only absent keys are filled, so values already stored are kept; a subclass override
            // can add its own keys.
            addIntKeyIfMissing(config, "AMBIENT_FULL", 0);
            addIntKeyIfMissing(config, "AMBIENT_LUMINOSITY", -1);
            addIntKeyIfMissing(config, "AMBIENT_KEEP", 0);
            addIntKeyIfMissing(config, "AMBIENT_DECO", 1);
            addIntKeyIfMissing(config, "BURNPROTECT", 0);
            addIntKeyIfMissing(config, "DATEAMB", 1);
            addIntKeyIfMissing(config, "DIGITALAMB", 1);
            addIntKeyIfMissing(config, "BATTERYAMB", 1);
            addIntKeyIfMissing(config, "NEEDLES", 1);
            addIntKeyIfMissing(config, "NEEDLESAMB", 1);
            // The default 2 lets every area take taps; see onTapCommand.
            addIntKeyIfMissing(config, "INTERACTIV_MODE", 2);
            addIntKeyIfMissing(config, "LOCKER", 0);
            // WEATHER_REFRESH and HEART_REFRESH are indexes into the refresh arrays, not minutes.
            addIntKeyIfMissing(config, "WEATHER_REFRESH", 1);
            addIntKeyIfMissing(config, "HEART_REFRESH", 2);
            addIntKeyIfMissing(config, "WEATHER_UNIT", 0);
            addIntKeyIfMissing(config, "DISTANCE_UNIT", 0);
            addIntKeyIfMissing(config, "WEEK_ISO", 0);
            addIntKeyIfMissing(config, "SMOOTH_ANIM", 0);
            addIntKeyIfMissing(config, "TWELVE_MODE", 1);
            addIntKeyIfMissing(config, "LEADING_ZERO", 0);
            addIntKeyIfMissing(config, "HIDE_SECONDS", 0);
            addIntKeyIfMissing(config, "SMALL_DATE", 0);
            addIntKeyIfMissing(config, "FORCED_US_DATE", 0);
            addIntKeyIfMissing(config, "TIMEZONE", 0);
            addIntKeyIfMissing(config, "BRAND_NAME", 1);
            addIntKeyIfMissing(config, "WIDGET_HIDE_BATTERY_W", 0);
            addIntKeyIfMissing(config, "WIDGET_HIDE_BATTERY_M", 0);
            addIntKeyIfMissing(config, "SHORTCUT_HIDE", 0);
        }

        protected void addIntKeyIfMissing(DataMap config, String key, int value)
        {
            // Only presence is checked, so an existing value is kept whatever its type.
            if (!config.containsKey(key))
                config.putInt(key, value);
        }

        /**
         * INTERACTIVE AREAS
         */
        protected void addInteractiveArea(InteractiveArea area)
        {
            // A widget gets its value as soon as it is added, from the current time and the stored
            // phone data, without waiting for the next update.
            mAreas.add(area);
            if (area instanceof InteractiveAreaWidget)
                updateWidgetValue((InteractiveAreaWidget) area, Calendar.getInstance(), AbstractWearApplication.loadPhoneData(AbstractWatchFaceService.this));
        }

        protected void addWidgetInteractiveArea(InteractiveAreaWidget widget)
        {
            addInteractiveArea(widget);
        }

        protected void addShortcutInteractiveArea(InteractiveAreaShortcut shortcut)
        {
            addInteractiveArea(shortcut);
        }

        protected void addLocker(InteractiveAreaLocker locker)
        {
            // Only one locker is kept; a later call replaces the earlier one.
            mLocker = locker;
        }

        /**
         * Makes the complication slots of the registered areas active
         */
        protected void initializeComplications()
        {
            // Ids are gathered in registration order from the complication areas only; a face
            // without any sends an empty array.
            List<Integer> ids = new ArrayList<>();
            for (InteractiveArea area : mAreas)
            {
                if (area instanceof InteractiveAreaComplication)
                    ids.add(((InteractiveAreaComplication) area).getComplicationId());
            }
            int[] complicationIds = new int[ids.size()];
            for (int i = 0; i < complicationIds.length; i++)
                complicationIds[i] = ids.get(i);
            setActiveComplications(complicationIds);
        }

        @Override
        public void computeWatchFaceStyle()
        {
            // Taps reach onTapCommand only when INTERACTIV_MODE is not 0; mConfigListener rebuilds
            // this style after every config change.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AbstractWatchFaceService.this)
                    .setAcceptsTapEvents(mConfig.getInt("INTERACTIV_MODE", 2) != 0)
                    .build());
        }

        /**
         * HOST CALLS
         */
        @Override
        public void onApplyWindowInsets(WindowInsets insets)
        {
            super.onApplyWindowInsets(insets);
            // The screen shape is known only here, so the painter regenerates after it is set.
            mPainter.setRound(insets.isRound());
            mPainter.regenerate();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);
            mPainter.setSurface(width, height);
            // Runs only on the first surface change.
            if (!mComplicationsInitialized)
            {
                mComplicationsInitialized = true;
                initializeComplications();
            }
        }

        @Override
        public void onPropertiesChanged(Bundle properties)
        {
            super.onPropertiesChanged(properties);
            // The host reports a low-bit display in its properties; it is false when the key is
            // absent.
            mPainter.setLowBitAmbient(properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false));
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode)
        {
            super.onAmbientModeChanged(inAmbientMode);
            mPainter.setAmbientMode(inAmbientMode);
            // Entering ambient cancels the pending frame; onDraw will not post another while in
            // ambient.
            if (inAmbientMode)
                mHandler.removeCallbacks(mInvalidateRunnable);
            else
                updateWidgetValues();
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            super.onVisibilityChanged(visible);
            mVisible = visible;
            if (visible)
            {
                updateWidgetValues();
                invalidate();
            }
            else
                mHandler.removeCallbacks(mInvalidateRunnable);
        }

        @Override
        public void onTimeTick()
        {
            super.onTimeTick();
            // Time ticks come about once a minute, which keeps the date, alarm and other values
            // current between events.
            updateWidgetValues();
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds)
        {
            long now = System.currentTimeMillis();
            mPainter.draw(canvas, now);

            // Next frame: on the next second, or about 30 times a second with smooth animation
            mHandler.removeCallbacks(mInvalidateRunnable);
            // Without smooth animation, the delay runs to the next whole second; for example, a
            // time 250 ms into a second waits 750 ms.
            if (mVisible && !isInAmbientMode())
                mHandler.postDelayed(mInvalidateRunnable, mConfig.getSmoothAnim() != 0 ? SMOOTH_FRAME_MS : 1000 - now % 1000);
        }

        /**
         * INTERACTIV_MODE 0: no taps, 1: shortcuts, toggle and locker only, 2: all. The locker
         * comes first; while locked, nothing else gets a tap.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime)
        {
            int mode = mConfig.getInt("INTERACTIV_MODE", 2);
            // Only a completed tap counts; touches and cancelled taps are ignored, as is
            // everything in mode 0.
            if (tapType != TAP_TYPE_TAP || mode == 0)
                return;

            // The locker is consulted only when the config turns it on.
            if (mLocker != null && mConfig.getLockerActivated())
            {
                if (mLocker.contains(x, y))
                {
                    // A tap inside the locker goes only to it, never to an area beneath.
                    mLocker.onTap();
                    invalidate();
                    return;
                }
                if (mLocker.isLocked())
                    return;
            }

            // The first area containing the point takes the tap, so overlapping areas are resolved
            // by registration order.
            for (InteractiveArea area : mAreas)
            {
                // In mode 1, widgets, complications included, are skipped.
                if (mode == 1 && !(area instanceof InteractiveAreaShortcut) && !(area instanceof InteractiveAreaToggle))
                    continue;
                if (area.contains(x, y))
                {
                    area.onTap();
                    invalidate();
                    return;
                }
            }
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData data)
        {
            // Every area with this id gets the data, including null, which clears the slot.
            for (InteractiveArea area : mAreas)
            {
                if (area instanceof InteractiveAreaComplication && ((InteractiveAreaComplication) area).getComplicationId() == complicationId)
                    ((InteractiveAreaComplication) area).setComplicationData(data);
            }
            invalidate();
        }

        /**
         * PERIODIC WORK
         */
        private void startPeriodicWork()
        {
            // Removing first prevents a second copy of each loop when the config listener calls
            // this again.
            mHandler.removeCallbacks(mRequestDataRunnable);
            mHandler.removeCallbacks(mHeartRunnable);
            mRequestDataRunnable.run();
            mHeartRunnable.run();
        }

        /**
         * Minutes of the period that the config key selects in an integer-array
         */
        private int getPeriodMinutes(int arrayId, String key, int defaultIndex)
        {
            // For example, HEART_REFRESH 2 reads the third entry of heart_refresh_minutes.
            return getResources().getIntArray(arrayId)[mConfig.getInt(key, defaultIndex)];
        }

        private void requestPhoneData()
        {
            Context context = AbstractWatchFaceService.this;
            DataMap request = new DataMap();
            // The request carries the configured weather unit.
            request.putInt("WEATHER_UNIT", mConfig.getInt("WEATHER_UNIT", 0));
            // Serialised once here; the success lambda sends the same bytes to every node.
            byte[] bytes = request.toByteArray();
            String capability = ((AbstractWearApplication) getApplication()).getCompanionCapability();
            // Sent to each reachable node with the companion capability; with none reachable,
            // nothing is sent until the next period.
            Wearable.getCapabilityClient(context).getCapability(capability, CapabilityClient.FILTER_REACHABLE).addOnSuccessListener(info -> {
                for (Node node : info.getNodes())
                    Wearable.getMessageClient(context).sendMessage(node.getId(), AbstractWearApplication.PATH_REQUEST_DATA, bytes);
            });
        }

        private void readBatteryLevel(Intent intent)
        {
            if (intent == null)
                return;
            // For example, level 45 on scale 50 gives 90; a missing level or a non-positive scale
            // keeps the previous value.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0)
                mBatteryLevel = level * 100 / scale;
        }

        /**
         * WIDGET VALUES: while in ambient they keep updating only with AMBIENT_KEEP on
         */
        private void updateWidgetValues()
        {
            if (isInAmbientMode() && mConfig.getInt("AMBIENT_KEEP", 0) != 1)
                return;
            // One calendar and one read of the store serve every widget in this pass.
            Calendar calendar = Calendar.getInstance();
            DataMap phoneData = AbstractWearApplication.loadPhoneData(AbstractWatchFaceService.this);
            for (InteractiveArea area : mAreas)
            {
                if (area instanceof InteractiveAreaWidget)
                    updateWidgetValue((InteractiveAreaWidget) area, calendar, phoneData);
            }
        }

        private void updateWidgetValue(InteractiveAreaWidget widget, Calendar calendar, DataMap phoneData)
        {
            switch (widget.getType())
            {
                case InteractiveAreaWidget.WATCH_BATTERY:
                    // Before any reading, the widget keeps whatever values it had.
                    if (mBatteryLevel >= 0)
                        widget.setValues(mBatteryLevel, mBatteryLevel + "%");
                    break;
                case InteractiveAreaWidget.PHONE_BATTERY:
                    if (phoneData.containsKey("BATTERY"))
                    {
                        int level = phoneData.getInt("BATTERY");
                        widget.setValues(level, level + "%");
                    }
                    else
                        widget.setValues(-1);
                    break;
                case InteractiveAreaWidget.WEATHER:
                    if (phoneData.containsKey("TEMPERATURE"))
                        widget.setValues(-1, phoneData.getString("TEMPERATURE"), phoneData.getString("UNIT", ""));
                    else
                        widget.setValues(-1);
                    break;
                case InteractiveAreaWidget.DAY_OF_MONTH:
                    widget.setValues(-1, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                case InteractiveAreaWidget.DAY_OF_WEEK:
                    // Short names in the device locale, upper-cased; for example, MON in English.
                    widget.setValues(-1, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase());
                    break;
                case InteractiveAreaWidget.MONTH:
                    widget.setValues(-1, calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase());
                    break;
                case InteractiveAreaWidget.WEEK:
                    // A clone, so the ISO rules do not change the shared calendar.
                    Calendar week = (Calendar) calendar.clone();
                    if (mConfig.getInt("WEEK_ISO", 0) == 1)
                    {
                        // ISO weeks start on Monday, and week 1 must hold at least four days; the
                        // time is set again so that the fields are computed with these rules.
                        week.setFirstDayOfWeek(Calendar.MONDAY);
                        week.setMinimalDaysInFirstWeek(4);
                        week.setTimeInMillis(calendar.getTimeInMillis());
                    }
                    widget.setValues(-1, String.valueOf(week.get(Calendar.WEEK_OF_YEAR)));
                    break;
                case InteractiveAreaWidget.YEAR:
                    widget.setValues(-1, String.valueOf(calendar.get(Calendar.YEAR)));
                    break;
                case InteractiveAreaWidget.STEPS:
                    // The level is a percent of STEPS_GOAL capped at 100; for example, 2500 steps
                    // give 25 and 12000 steps give 100.
                    widget.setValues(Math.min(100, mSteps * 100 / STEPS_GOAL), String.valueOf(mSteps));
                    break;
                case InteractiveAreaWidget.DISTANCE:
                    // For example, 4000 steps give 3000 m, shown as 3.0 km, or 1.9 mi with
                    // DISTANCE_UNIT 1.
                    float meters = mSteps * STRIDE_METERS;
                    if (mConfig.getInt("DISTANCE_UNIT", 0) == 1)
                        widget.setValues(-1, String.format(Locale.getDefault(), "%.1f", meters / 1609.344f), "mi");
                    else
                        widget.setValues(-1, String.format(Locale.getDefault(), "%.1f", meters / 1000f), "km");
                    break;
                case InteractiveAreaWidget.HEART_RATE:
                    // Until a first valid sample, the widget gets only level -1.
                    if (mHeartRate > 0)
                        widget.setValues(-1, String.valueOf(mHeartRate));
                    else
                        widget.setValues(-1);
                    break;
                case InteractiveAreaWidget.NEXT_ALARM:
                    // Reads the system's next alarm clock and always shows it as 24-hour HH:mm;
                    // with no alarm set, the widget gets only level -1.
                    AlarmManager.AlarmClockInfo alarm = ((AlarmManager) getSystemService(ALARM_SERVICE)).getNextAlarmClock();
                    if (alarm != null)
                        widget.setValues(-1, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(alarm.getTriggerTime())));
                    else
                        widget.setValues(-1);
                    break;
                default:
                    // Complication: the slot's data; None: nothing
                    break;
            }
        }
    }
}
