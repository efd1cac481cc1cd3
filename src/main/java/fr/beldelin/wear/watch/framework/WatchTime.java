/*
 * Keeps one reused Calendar: set() moves it to a frame's instant, and the getters read its fields
 * on a 24-hour clock.
 */
package fr.beldelin.wear.watch.framework;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time of the frame being drawn, in the device's time zone.
 */
public class WatchTime
{
    private final Calendar mCalendar = Calendar.getInstance();

    public void set(long millis)
    {
        // The time zone is read again on every call, so a change of the device's zone shows from
        // the next frame.
        mCalendar.setTimeZone(TimeZone.getDefault());
        mCalendar.setTimeInMillis(millis);
    }

    public int getHours()
    {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes()
    {
        return mCalendar.get(Calendar.MINUTE);
    }

    public int getSeconds()
    {
        return mCalendar.get(Calendar.SECOND);
    }

    public int getMilliSeconds()
    {
        return mCalendar.get(Calendar.MILLISECOND);
    }
}
