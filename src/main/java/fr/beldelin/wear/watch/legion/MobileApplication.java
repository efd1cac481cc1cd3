/*
 * Fills in the app-specific hooks of the shared mobile application base. Each override either
 * reads a string from the app's resources when called, or returns a fixed class or drawable
 * resource id. The values are the wear capability, weather and ad identifiers, names, the config
 * and view classes, and a preview icon.
 */
package fr.beldelin.wear.watch.legion;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

/**
 * This class is run at application start up and get main class's stuff : text, art, functional settings ..
 */
public class MobileApplication extends AbstractMobileApplication {

    @Override
    public String getWearCapability() {
        return getResources().getString(R.string.capabilityWear);
    }

    @Override
    public Class<?> getConfigClass() {
        // Returns a class object rather than an instance, so the caller decides when and how to
        // create the activity.
        return WatchFaceCompanionConfigActivity.class;
    }

    @Override
    public Class<?> getWatchFaceViewClass() {
        return WatchFaceView.class;
    }

    @Override
    public String getOwmId() {
        return getResources().getString(R.string.openweatherID);
    }

    @Override
    public String getAdAppId() {
        return getResources().getString(R.string.adAppId);
    }

    @Override
    public String getAdUnitId() {
        return getResources().getString(R.string.adUnitId);
    }

    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getAppNameWF() {
        return getResources().getString(R.string.app_name_wf);
    }

    @Override
    public int getPreviewIcon() {
        // Returns a drawable resource id, not a loaded image, so the caller must resolve it
        // through the resources.
        return R.drawable.preview_analog;
    }
}
