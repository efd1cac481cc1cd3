/*
 * Checks the watch face through its painter. It covers the config an empty store is filled with,
 * how saved config changes show in the next frame, ambient and low-bit rendering with the burn-in
 * shift, and corner placement on a square screen. The static helpers are shared with the other
 * watch tests. They reach private fields by reflection (mPainter, mWidgetFormatter) and draw
 * frames into 400x400 bitmaps at a chosen time. They also write config through BridgeConfig, then
 * idle the main looper so the face has applied the change before the next assertion.
 */
package fr.beldelin.wear.watch.legion;

import static fr.beldelin.wear.watch.legion.WatchStart.start;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.graphics.*;
import android.os.Bundle;

import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.legion.WatchFaceService.Engine;

/** The face's first frame from an empty store, config changes, ambient mode, square screens */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest
{
    /** Today 10:08:30: hour hand at 304° */
    static final long T = at(10, 30);

    /**
     * Gives today at h:08:s in the default zone. Milliseconds are kept from the current time, so
     * two calls can differ by under a second.
     */
    static long at(int h, int s)
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, 8);
        c.set(Calendar.SECOND, s);
        return c.getTimeInMillis();
    }

    static WatchFacePainter painter(Engine e)
    {
        return getField(e, "mPainter");
    }

    static String text(Engine e, InteractiveAreaWidget w)
    {
        return w.getAsText(getField(painter(e), "mWidgetFormatter"));
    }

    static Bitmap frame(Engine e, long time)
    {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        painter(e).draw(new Canvas(b), time);
        return b;
    }

    /** Saves key, value pairs into the config store */
    static void put(Object... kv)
    {
        // Loads the whole stored map, overwrites only the given keys and saves it back. Arguments
        // alternate String key and Integer value, and an odd count fails on the missing value.
        Context c = RuntimeEnvironment.getApplication();
        DataMap config = BridgeConfig.load(c);
        for (int i = 0; i < kv.length; i += 2)
            config.putInt((String) kv[i], (Integer) kv[i + 1]);
        BridgeConfig.save(c, config);
        // Runs queued main-looper work so the engine has received the change before the caller
        // draws.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstFrameFromEmptyStore()
    {
        Engine e = start(true);
        DataMap config = BridgeConfig.load(RuntimeEnvironment.getApplication());
        assertEquals(0, config.getInt("WIDGET_LEFT", -1));
        assertEquals(2, config.getInt("INTERACTIV_MODE", -1));
        // An empty store seeds WIDGET_LEFT 0 and INTERACTIV_MODE 2. Slot 0 gets no default system
        // provider here, unlike the iPhone case in WidgetValuesTest.
        assertNull(e.getDefaultSystemComplicationProvider(0));
        assertEquals("0", text(e, painter(e).mWidgetCenter));
        Bitmap f = frame(e, T);
        // (200, 100) is on the digital time, which is drawn in HOUR_COLOR.
        assertEquals(config.getInt("HOUR_COLOR", 0), f.getPixel(200, 100));
        // On the hour hand at 304°, not when it points to 4
        assertNotEquals(f.getPixel(163, 175), frame(e, at(4, 30)).getPixel(163, 175));
    }

    @Test
    public void configChangeReachesNextFrame()
    {
        Engine e = start(true);
        // The background is sampled before the change, for comparison with picture 3 later.
        int bg = frame(e, T).getPixel(20, 200);
        // With BACKGROUND_SW 1, the plain BACKGROUND_COL fills the background. The same blue shows
        // up at the picture and hour-hand points.
        put("BACKGROUND_SW", 1, "BACKGROUND_COL", Color.BLUE, "PICT_IDX", 14, "NEEDLES", 0, "NO_DIGITAL", 1, "BG_COLOR", Color.RED);
        Bitmap f = frame(e, T);
        // background, picture, hour hand; digital backdrop, digital time
        assertEquals(Color.BLUE, f.getPixel(20, 200));
        assertEquals(Color.BLUE, f.getPixel(200, 40));
        assertEquals(Color.BLUE, f.getPixel(163, 175));
        assertEquals(Color.RED, f.getPixel(110, 100));
        assertEquals(Color.RED, f.getPixel(200, 100));
        // With BACKGROUND_SW 0, the picture BACKGROUND_IDX 3 is used, giving a colour that is
        // neither blue nor the first frame's.
        put("BACKGROUND_SW", 0, "BACKGROUND_IDX", 3);
        int bg3 = frame(e, T).getPixel(20, 200);
        assertNotEquals(bg, bg3);
        assertNotEquals(Color.BLUE, bg3);
    }

    @Test
    public void ambientModeAndBack()
    {
        Engine e = start(true);
        Paint hour = getField(painter(e), "mDigitalHourPaint");
        Bitmap interactive = frame(e, T);
        Bundle low = new Bundle();
        // Low-bit ambient is set before ambient begins. It turns off anti-aliasing on the digital
        // hour paint, as asserted below.
        low.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        e.onPropertiesChanged(low);
        put("AMBIENT_LUMINOSITY", Color.GREEN);
        e.onAmbientModeChanged(true);
        Bitmap f = frame(e, T);
        assertEquals(Color.BLACK, f.getPixel(20, 200));
        int ring = f.getPixel(5, 200);
        // The ring at x=5 is drawn from AMBIENT_LUMINOSITY: a strong green component with no red
        // or blue.
        assertTrue(Color.green(ring) > 100 && (ring & 0xff00ff) == 0);
        assertFalse(hour.isAntiAlias());
        // Burn-in protection shifts the ambient frame (4 px left at a minute divisible by 9)
        long t = T - T / 60000 % 9 * 60000;
        Bitmap still = frame(e, t);
        put("BURNPROTECT", 1);
        assertFalse(still.sameAs(frame(e, t)));
        // The strip it uncovers on a screen that held the interactive frame turns black
        Bitmap screen = interactive.copy(Bitmap.Config.ARGB_8888, true);
        painter(e).draw(new Canvas(screen), t);
        assertEquals(Color.BLACK, screen.getPixel(398, 200));
        put("BURNPROTECT", 0);

        // AMBIENT_FULL 2 keeps the interactive background and ring while in ambient.
        put("AMBIENT_FULL", 2);
        f = frame(e, T);
        assertEquals(interactive.getPixel(20, 200), f.getPixel(20, 200));
        assertEquals(interactive.getPixel(5, 200), f.getPixel(5, 200));
        put("AMBIENT_FULL", 0);
        // Back in interactive mode, anti-aliasing returns and the frame matches the first one
        // exactly, so no ambient setting lingers.
        e.onAmbientModeChanged(false);
        assertTrue(hour.isAntiAlias());
        assertTrue(interactive.sameAs(frame(e, T)));
    }

    @Test
    public void squareInsets()
    {
        Engine e = start(false);
        // Square screen: the top-right shortcut's x is 400 − 79 × 400 / 600 = 400 − 52.67 ≈
        // 347.33.
        assertEquals(400 - 79 * 400 / 600f, painter(e).mShortcutTRight.getPosX(), 0.01);
        // On a square screen, corner pixel (3, 3) is drawn in this colour rather than left outside
        // a round face.
        assertEquals(0xffff7043, frame(e, T).getPixel(3, 3));
    }
}
