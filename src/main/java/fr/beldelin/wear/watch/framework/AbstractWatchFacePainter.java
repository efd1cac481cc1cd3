/*
 * Holds the per-surface state of a watch face painter and runs its frame cycle. setSurface and
 * setAmbientMode update that state, call the subclass hooks and then regenerate, which asks the
 * subclass to rebuild both backgrounds. applyConfig stores a whole DataMap in the shared
 * BridgeConfig, routes each int entry through updateUiForKey and marks the data ready. draw stamps
 * mTime with the frame's time, may shift the canvas against burn-in, and delegates to drawNow. For
 * a round widget preview it then clears what lies outside the circle.
 */
package fr.beldelin.wear.watch.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.google.android.gms.wearable.DataMap;

import java.util.concurrent.atomic.AtomicBoolean;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;

/**
 * Base of the watch face painters: holds the surface, the mode and the config, and draws a frame
 * for a given time. The watch face engine and the phone's preview view both drive it.
 */
public abstract class AbstractWatchFacePainter
{
    /**
     * Pixels of the burn-in shift, each way
     */
    private static final int BURN_SHIFT = 4;

    protected final Context mContext;
    protected final BridgeConfig mConfig;
    protected boolean mNeedPreviewOverlay = false;
    protected final WidgetFormatter mWidgetFormatter = new WidgetFormatter();
    /**
     * Opaque white until an AMBIENT_LUMINOSITY entry replaces it through updateUiForKey.
     */
    protected int mAmbientColor = 0xffffffff;
    protected int mWidth;
    protected int mHeight;
    protected float mScale = 1;
    protected boolean mLowBitAmbient = false;
    protected boolean mIsRound;
    protected boolean mIsWidget = false;
    protected final WatchTime mTime = new WatchTime();
    /**
     * Set to true at the end of applyConfig and never reset in this class.
     */
    protected final AtomicBoolean mDataReady = new AtomicBoolean(false);
    /**
     * Changed only by setAmbientMode; subclasses read it through isInAmbientMode.
     */
    private boolean mAmbient = false;

    public AbstractWatchFacePainter(Context context, BridgeConfig config, boolean isRound)
    {
        mContext = context;
        mConfig = config;
        mIsRound = isRound;
    }

    /**
     * setSurface calls it after mWidth and mHeight hold the new size, so it can derive the scale
     * from them.
     */
    protected abstract float getScale();

    public abstract void changeSurface();

    public abstract void needGenerateBackgroundAmbient();

    public abstract void needGenerateBackgroundInteractive();

    protected abstract void drawNow(Canvas canvas);

    public void updateForAmbientMode(boolean ambientMode)
    {
    }

    /**
     * Applies one config entry; true when handled. The base handles the ambient colour.
     */
    public boolean updateUiForKey(IInteractiveAreaUser interactiveAreaUser, String configKey, int configValue)
    {
        // When the face is already in ambient, re-running the ambient update pushes the new colour
        // at once; in interactive mode the colour waits for the next switch.
        if (configKey.equals("AMBIENT_LUMINOSITY"))
        {
            mAmbientColor = configValue;
            if (mAmbient)
                updateForAmbientMode(true);
            return true;
        }
        return false;
    }

    public void setRound(boolean isRound)
    {
        mIsRound = isRound;
    }

    public boolean isInAmbientMode()
    {
        return mAmbient;
    }

    public void setSurface(int width, int height)
    {
        mWidth = width;
        mHeight = height;
        // The scale is computed from the new size before changeSurface runs, and the backgrounds
        // are regenerated last, once everything they read is current.
        mScale = getScale();
        changeSurface();
        // Stores the same flag again, so an override of setRound runs again for the new size.
        setRound(mIsRound);
        regenerate();
    }

    /**
     * The flag is set first, as the painter's colour setters read isInAmbientMode()
     */
    public void setAmbientMode(boolean ambient)
    {
        mAmbient = ambient;
        updateForAmbientMode(ambient);
        regenerate();
    }

    public void setLowBitAmbient(boolean lowBitAmbient)
    {
        mLowBitAmbient = lowBitAmbient;
    }

    public void setIsWidget(boolean isWidget)
    {
        mIsWidget = isWidget;
    }

    /**
     * Takes a whole config: each int key goes to updateUiForKey, then both backgrounds are rebuilt
     */
    public void applyConfig(IInteractiveAreaUser interactiveAreaUser, DataMap config)
    {
        mConfig.setConfig(config);
        for (String key : config.keySet())
        {
            // Only Integer values are routed; strings and other types stay in mConfig, where they
            // are read directly.
            if (config.get(key) instanceof Integer)
                updateUiForKey(interactiveAreaUser, key, config.getInt(key));
        }
        // The colours of the current mode depend on AMBIENT_FULL
        updateForAmbientMode(mAmbient);
        regenerate();
        // Set last, so a reader that sees true sees a config that has been fully applied.
        mDataReady.set(true);
    }

    public void regenerate()
    {
        needGenerateBackgroundAmbient();
        needGenerateBackgroundInteractive();
    }

    public void draw(Canvas canvas, long now)
    {
        mTime.set(now);
        canvas.save();
        // A missing BURNPROTECT key reads as 0, which leaves the shift off.
        if (mAmbient && mConfig.getInt("BURNPROTECT", 0) == 1)
        {
            // A few pixels of shift that change each minute; the edge it uncovers is cleared
            canvas.drawColor(Color.BLACK);
            // Worked example: at now = 600000 the minute is 10, so x = 10 % 9 - 4 = -3 and y = (10
            // / 3) % 9 - 4 = -1. The y offset changes only every third minute.
            long minute = now / 60000;
            canvas.translate(minute % (2 * BURN_SHIFT + 1) - BURN_SHIFT, (minute / 3) % (2 * BURN_SHIFT + 1) - BURN_SHIFT);
        }
        drawNow(canvas);
        // Restored before the overlay, so the clearing circle is not moved by the burn-in shift.
        canvas.restore();

        // The overlay needs all three conditions: a preview overlay was asked for, the painter
        // draws a widget, and the face is round.
        if (mNeedPreviewOverlay && mIsWidget && mIsRound)
        {
            // Clear what lies outside the round preview
            Path outside = new Path();
            outside.addCircle(mWidth / 2f, mHeight / 2f, Math.min(mWidth, mHeight) / 2f, Path.Direction.CW);
            // INVERSE_WINDING fills everything outside the circle. The CLEAR mode makes those
            // pixels transparent instead of painting a colour on them.
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(outside, clear);
        }
    }
}
