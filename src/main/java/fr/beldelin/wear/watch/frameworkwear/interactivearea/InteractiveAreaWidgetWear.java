/*
 * Gives watch widgets a tap action: the kind picks an intent, which is started in a new task, and
 * a missing handler is swallowed. Kinds without an intent ignore the tap.
 */
package fr.beldelin.wear.watch.frameworkwear.interactivearea;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;

/**
 * A widget on the watch: a tap starts its kind's action where one fits (alarms, battery use,
 * calendar).
 */
public class InteractiveAreaWidgetWear extends InteractiveAreaWidget
{
    public InteractiveAreaWidgetWear(Context context, IInteractiveAreaUser user, String key, int type, PathGiver pathGiver)
    {
        super(context, user, key, type, pathGiver);
    }

    @Override
    public void onTap()
    {
        Intent intent;
        switch (mType)
        {
            case NEXT_ALARM:
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                break;
            case WATCH_BATTERY:
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                break;
            case DAY_OF_MONTH:
            case DAY_OF_WEEK:
            case MONTH:
            case WEEK:
            case YEAR:
                // Every date kind opens the default calendar app through a main-selector intent;
                // for example, tapping the week number shows the calendar.
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
                break;
            // Other kinds, such as steps, weather or heart rate, have no tap action and return
            // before any start.
            default:
                return;
        }
        // The start comes from the widget's context, which need not be an activity, so the intent
        // needs a new task.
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
