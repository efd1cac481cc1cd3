/*
 * Turns a tap on a shortcut into an activity start for the action its kind maps to; when getAction
 * gives null, nothing happens.
 */
package fr.beldelin.wear.watch.frameworkwear.interactivearea;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;

/**
 * A shortcut on the watch: a tap starts the intent of its kind (nothing for None).
 */
public class InteractiveAreaShortcutWear extends InteractiveAreaShortcut
{
    public InteractiveAreaShortcutWear(Context context, String key, String customValueKey, int defaultType)
    {
        super(context, key, customValueKey, defaultType);
    }

    @Override
    public void onTap()
    {
        String action = getAction();
        if (action == null)
            return;
        Intent intent = new Intent(action);
        // The start goes through the context the shortcut holds, which need not be an activity, so
        // the intent asks for a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // No app for this action on the watch
        }
    }
}
