/*
 * Formats the current day with SimpleDateFormat, choosing the order and the separators from the
 * european and forced-US flags. The result is in the device's locale unless the US date is forced.
 * getFullWatchDate joins the weekday and the day-month parts.
 */
package fr.beldelin.wear.watch.framework.utils;

import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the painters. Dates are in the device's language, or in US English when the US
 * date is forced; the caller upper-cases them.
 */
public class Utils
{
    public static float getWidthFromString(String text, Paint paint)
    {
        // Pixel width with the paint's current text size and typeface.
        return paint.measureText(text);
    }

    /**
     * Day of the week, e.g. "Tuesday" or "Tue" when small
     */
    public static String getWatchDate(boolean small, boolean forcedUs)
    {
        return format(small ? "EEE" : "EEEE", forcedUs);
    }

    /**
     * Day of the month and month, day first when european and not forced US: "15 December", "Dec 15"
     */
    public static String getWatchMonth(boolean small, boolean european, boolean forcedUs)
    {
        String month = small ? "MMM" : "MMMM";
        // Small and european gives the pattern "d MMM". Forced US ignores european and gives "MMM
        // d".
        return format(european && !forcedUs ? "d " + month : month + " d", forcedUs);
    }

    /**
     * Whole date on one line, e.g. "Tue 15 Dec" or "Tuesday, December 15"
     */
    public static String getFullWatchDate(boolean small, boolean european, boolean forcedUs)
    {
        // The same condition as in getWatchMonth, so the separator always matches the order of the
        // day and month.
        String separator = european && !forcedUs ? " " : ", ";
        return getWatchDate(small, forcedUs) + separator + getWatchMonth(small, european, forcedUs);
    }

    private static String format(String pattern, boolean forcedUs)
    {
        // Each call builds a new formatter and formats the current moment, not the time of the
        // frame being drawn.
        return new SimpleDateFormat(pattern, forcedUs ? Locale.US : Locale.getDefault()).format(new Date());
    }
}
