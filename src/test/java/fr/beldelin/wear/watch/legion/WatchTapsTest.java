/*
 * Tests how taps are routed by position: the centre flips the toggle, corners run shortcuts,
 * sub-dials open their widget's activity or a complication's tap action, and a locker blocks
 * shortcuts. INTERACTIV_MODE limits which of these still respond. tap() sends a TAP_TYPE_TAP at a
 * point and reads back the action of any activity it started, from Robolectric's record of started
 * intents. Config goes through WatchFaceTest.put, so each change is applied before the next tap.
 */
package fr.beldelin.wear.watch.legion;

import static fr.beldelin.wear.watch.legion.WatchFaceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.wearable.complications.*;
import android.support.wearable.watchface.WatchFaceStyle;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.legion.WatchFaceService.Engine;

/** Taps reach the toggle, shortcuts, sub-dials and locker as INTERACTIV_MODE allows */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTapsTest
{
    /**
     * The action the default top-right shortcut starts when (327, 73) is tapped.
     */
    private static final String SETTINGS = "android.settings.SETTINGS";

    private Application mApp;
    private Engine mEngine;
    private WatchFacePainter mPainter;

    @Before
    public void setUp()
    {
        mApp = RuntimeEnvironment.getApplication();
        mEngine = WatchStart.start(true);
        mPainter = painter(mEngine);
    }

    /** Taps at x, y and returns the action of the activity it started, or null */
    private String tap(int x, int y)
    {
        mEngine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
        // Reading the next started activity removes it, so a tap that starts nothing returns null
        // rather than an earlier intent.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        return started == null ? null : started.getAction();
    }

    @Test
    public void toggleAndShortcuts()
    {
        Bitmap f = frame(mEngine, T);
        tap(200, 200);
        assertTrue(mPainter.mToggle.get());
        assertNotEquals(f.getPixel(163, 175), frame(mEngine, T).getPixel(163, 175));
        tap(200, 200);
        // A second centre tap restores the first frame exactly.
        assertTrue(f.sameAs(frame(mEngine, T)));

        assertEquals(SETTINGS, tap(327, 73));
        // Top-left starts nothing by default. After SHORTCUT_TLEFT 1 it sets an alarm, and the
        // face replaces its WatchFaceStyle.
        assertNull(tap(73, 73));
        WatchFaceStyle style = mEngine.getWatchFaceStyle();
        put("SHORTCUT_TLEFT", 1);
        assertEquals("android.intent.action.SET_ALARM", tap(73, 73));
        assertNotSame(style, mEngine.getWatchFaceStyle());
    }

    @Test
    public void subDialsLockerAndModes()
    {
        // WIDGET_LEFT 9 shows the next alarm, so tapping the left sub-dial lists alarms.
        // WIDGET_RIGHT 8 makes the right sub-dial show a complication.
        put("WIDGET_LEFT", 9, "WIDGET_RIGHT", 8, "LOCKER", 1);
        assertEquals("android.intent.action.SHOW_ALARMS", tap(120, 200));
        PendingIntent action = PendingIntent.getActivity(mApp, 0, new Intent("test.COMPLICATION"), PendingIntent.FLAG_IMMUTABLE);
        // Data for complication id 2 feeds the right sub-dial here. Its tap action's intent is
        // what tap() then returns.
        mEngine.onComplicationDataUpdate(2, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("7")).setTapAction(action).build());
        assertEquals("test.COMPLICATION", tap(280, 200));

        // (243, 340) toggles the locker. While it is locked, the settings shortcut starts nothing.
        tap(243, 340);
        assertTrue(mPainter.mLocker.isLocked());
        assertNull(tap(327, 73));
        tap(243, 340);
        assertEquals(SETTINGS, tap(327, 73));

        // INTERACTIV_MODE 1 drops sub-dial taps but keeps shortcuts and the toggle.
        put("INTERACTIV_MODE", 1);
        assertNull(tap(120, 200));
        assertEquals(SETTINGS, tap(327, 73));
        tap(200, 200);
        assertTrue(mPainter.mToggle.get());
        assertTrue(mEngine.getWatchFaceStyle().getAcceptsTapEvents());

        // INTERACTIV_MODE 0 ignores shortcut taps, and the style stops accepting tap events.
        put("INTERACTIV_MODE", 0);
        assertNull(tap(327, 73));
        assertFalse(mEngine.getWatchFaceStyle().getAcceptsTapEvents());
    }
}
