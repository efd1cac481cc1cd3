/*
 * Turns a fraction into a circular arc path around a centre.
 */
package fr.beldelin.wear.watch.framework;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the arc that a widget strokes for a ranged value, clockwise from 12 o'clock.
 */
public class PathGiver
{
    public Path getArcPath(float centerX, float centerY, float radius, float fraction)
    {
        Path path = new Path();
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // -90 degrees is 12 o'clock. The fraction is clamped to 0..1, so 0.25 sweeps 90 degrees to
        // 3 o'clock, and anything above 1 gives a full circle.
        path.addArc(oval, -90, 360 * Math.max(0, Math.min(1, fraction)));
        return path;
    }
}
