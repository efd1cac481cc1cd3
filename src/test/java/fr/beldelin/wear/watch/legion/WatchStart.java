/*
 * Starts the watch face the way the system would, and as a test saves what it draws and prints its
 * state. start() is the launcher shared by the other watch tests. It builds and creates the
 * service, takes its engine, then replays creation, window insets (round or square), a 400x400
 * surface and visibility in that order. This gives the painter a shape and size before anything is
 * drawn or tapped.
 */
package fr.beldelin.wear.watch.legion;

import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.graphics.*;
import android.view.WindowInsets;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.interactivearea.*;
import fr.beldelin.wear.watch.legion.WatchFaceService.Engine;

/** Wear's part: binds the face to a round 400x400 surface, saves and prints what it shows */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchStart
{
    static Engine start(boolean round)
    {
        Engine e = (Engine) Robolectric.buildService(WatchFaceService.class).create().get().onCreateEngine();
        e.onCreate(e.getSurfaceHolder());
        e.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        e.onSurfaceChanged(e.getSurfaceHolder(), PixelFormat.RGBA_8888, 400, 400);
        e.onVisibilityChanged(true);
        return e;
    }

    private static void save(Engine e, String name) throws Exception
    {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Draws through the engine's onDraw rather than the painter, with bounds covering the
        // whole 400x400 bitmap.
        e.onDraw(new Canvas(b), new Rect(0, 0, 400, 400));
        try (FileOutputStream out = new FileOutputStream("target/watch-" + name + ".png"))
        {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception
    {
        // Sent before start, so the watch battery widget has level 80 from the first frame.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        Engine e = start(true);
        WatchFacePainter p = getField(e, "mPainter");
        save(e, "interactive");
        e.onAmbientModeChanged(true);
        save(e, "ambient");
        e.onAmbientModeChanged(false);
        // A centre tap flips mToggle, which the "toggle" image and the printed "hands hidden"
        // value both reflect.
        e.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 200, 200, 0);
        save(e, "toggle");
        // %tT formats the current time as hours, minutes and seconds.
        String s = String.format("%tT, hands hidden %b, accepts taps %b", System.currentTimeMillis(), p.mToggle.get(), e.getWatchFaceStyle().getAcceptsTapEvents());
        // Each widget prints its key, type and formatted text, and each shortcut prints its key
        // and action.
        for (var w : new InteractiveAreaWidget[] {p.mWBatteryWatch, p.mWBatteryMobile, p.mWidgetLeft, p.mWidgetCenter, p.mWidgetRight})
            s += "\n" + w.getKey() + " " + w.getType() + " '" + w.getAsText(getField(p, "mWidgetFormatter")) + "'";
        for (var a : new InteractiveAreaShortcut[] {p.mShortcutTLeft, p.mShortcutTRight, p.mShortcutBLeft, p.mShortcutBRight})
            s += "\n" + a.getKey() + " " + a.getAction();
        System.out.println(s);
    }
}
