/*
 * Draws a preview of the watch face for one config inside the phone app. The painter is created in
 * widget mode with a BridgeConfig named after the app. On each size change it gets the new surface
 * size and then the config, and each onDraw paints the current time. When the painter calls
 * computeWatchFaceStyle, the view only invalidates itself so that it repaints.
 */
package fr.beldelin.wear.watch.legion;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

/**
 * Preview of the watch face with a given config, painted in widget mode.
 */
public class WatchFaceView extends View implements IInteractiveAreaUser
{
    private final DataMap mConfig;
    private final WatchFacePainter mPainter;

    public WatchFaceView(Context context, DataMap config)
    {
        super(context);
        mConfig = config;
        mPainter = new WatchFacePainter(context, this, new PathGiver(),
                new BridgeConfig(((AbstractMobileApplication) context.getApplicationContext()).getAppNameWF()), true);
        mPainter.setIsWidget(true);
        // Own layer: the painter clears outside the round preview, which must not erase the list behind it
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The surface size is set before the config is applied, and both run again on every
        // resize.
        mPainter.setSurface(w, h);
        mPainter.applyConfig(this, mConfig);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Painted on each invalidate with the wall-clock time, so the preview shows the time of
        // its last repaint.
        mPainter.draw(canvas, System.currentTimeMillis());
    }

    @Override
    public void computeWatchFaceStyle()
    {
        // Schedules a repaint instead of drawing directly.
        invalidate();
    }
}
