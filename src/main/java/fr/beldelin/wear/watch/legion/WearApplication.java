/*
 * Gives the shared Wear application base this watch face's identity. The companion capability and
 * the two app names come from string resources. It also supplies WatchFaceService as the watch
 * face class and ELEMENTS_COLOR as the config color key.
 */
package fr.beldelin.wear.watch.legion;

import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;

public class WearApplication extends AbstractWearApplication
{
    /**
     * GETTERS
     */

    @Override
    public String getCompanionCapability()
    {
        return getResources().getString(R.string.capabilityCompanion);
    }

    @Override
    public Class<?> getWatchFaceClass()
    {
        return WatchFaceService.class;
    }

    @Override
    public String getAppName()
    {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getAppNameWF()
    {
        return getResources().getString(R.string.app_name_wf);
    }

    @Override
    public String getConfigColor()
    {
        // This must stay the same key that WatchFaceService gives a default and that
        // SettingsDisplayActivity edits.
        return "ELEMENTS_COLOR";
    }
}
