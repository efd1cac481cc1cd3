/* Stand-in for the Wear support library CanvasWatchFaceService: a wallpaper service whose engine
 * records what the face asks of the host (style, complications, redraws) and receives its calls. */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

import java.util.HashMap;
import java.util.Map;

/** Watch face service drawn on a Canvas by the host. */
public class CanvasWatchFaceService extends WallpaperService
{
    public static final int TAP_TYPE_TAP = 2;

    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    @Override
    public Engine onCreateEngine()
    {
        return new Engine();
    }

    /** Engine: the host calls the on* methods; the setters are recorded for the host to read. */
    public class Engine extends WallpaperService.Engine
    {
        private boolean mInAmbientMode;
        private int mInvalidateCount;
        private WatchFaceStyle mWatchFaceStyle;
        private int[] mActiveComplications;
        private final Map<Integer, int[]> mDefaultSystemProviders = new HashMap<>();

        public void onAmbientModeChanged(boolean inAmbientMode)
        {
            mInAmbientMode = inAmbientMode;
        }

        @Override
        public final boolean isInAmbientMode()
        {
            return mInAmbientMode;
        }

        public void onPropertiesChanged(Bundle properties)
        {
        }

        public void onTimeTick()
        {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime)
        {
        }

        public void onDraw(Canvas canvas, Rect bounds)
        {
        }

        /** The host draws: this only counts the requests. */
        public void invalidate()
        {
            mInvalidateCount++;
        }

        public int getInvalidateCount()
        {
            return mInvalidateCount;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle)
        {
            // Only kept for getWatchFaceStyle; the support library passes the style on to the
            // system.
            mWatchFaceStyle = watchFaceStyle;
        }

        public WatchFaceStyle getWatchFaceStyle()
        {
            return mWatchFaceStyle;
        }

        public void setActiveComplications(int... complicationIds)
        {
            mActiveComplications = complicationIds;
        }

        public int[] getActiveComplications()
        {
            return mActiveComplications;
        }

        public void setDefaultSystemComplicationProvider(int complicationId, int systemProvider, int type)
        {
            // A later call for the same id replaces the pair; the support library sends it to the
            // system instead of keeping it.
            mDefaultSystemProviders.put(complicationId, new int[] {systemProvider, type});
        }

        /** {provider, type} set for that complication, or null. */
        public int[] getDefaultSystemComplicationProvider(int complicationId)
        {
            return mDefaultSystemProviders.get(complicationId);
        }

        public void onComplicationDataUpdate(int complicationId, ComplicationData data)
        {
        }
    }
}
