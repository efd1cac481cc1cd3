/*
 * Passes debug messages straight to Android's Log.d under the caller's tag.
 */
package fr.beldelin.wear.watch.framework.utils;

import android.util.Log;

/**
 * Debug log of the framework
 */
public class Logger
{
    public static void d(String tag, String message)
    {
        Log.d(tag, message);
    }
}
