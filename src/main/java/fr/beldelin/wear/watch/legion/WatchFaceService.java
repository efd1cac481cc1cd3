/*
 * Runs the watch face engine that ties the Wear painter to touch handling and to stored
 * configuration. Engine.onCreate lets the base engine start up, then registers each interactive
 * area the painter holds. createPainter decides that the painter is a WatchFacePainterWear.
 * initializeComplications and setDefaultValuesForMissingConfigKeys add to the base behaviour, with
 * extra steps for iPhone pairing. Several defaults written here match the defaults that the
 * settings screens display.
 */
package fr.beldelin.wear.watch.legion;

import android.graphics.Color;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.AbstractWatchFacePainter;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.frameworkwear.service.AbstractWatchFaceService;

public class WatchFaceService extends AbstractWatchFaceService
{
    /**
     * ENGINE
     */
    public class Engine extends AbstractEngine
    {
        @Override
        public void onCreate(SurfaceHolder holder)
        {
            // Must come first: the registrations below read mPainter, and it has to be set by the
            // time this call returns.
            super.onCreate(holder);

            // The cast succeeds only while mPainter is a WatchFacePainter; createPainter below
            // returns a WatchFacePainterWear, which is one.
            WatchFacePainter painter = (WatchFacePainter) mPainter;

            // Batteries
            addInteractiveArea(painter.mWBatteryWatch);
            addInteractiveArea(painter.mWBatteryMobile);

            // Widgets
            addWidgetInteractiveArea(painter.mWidgetLeft);
            addWidgetInteractiveArea(painter.mWidgetCenter);
            addWidgetInteractiveArea(painter.mWidgetRight);

            // Shortcuts
            addShortcutInteractiveArea(painter.mShortcutBLeft);
            // All four shortcut areas are registered here, and each has a matching SHORTCUT_*
            // default key below.
            addShortcutInteractiveArea(painter.mShortcutBRight);
            addShortcutInteractiveArea(painter.mShortcutTRight);
            addShortcutInteractiveArea(painter.mShortcutTLeft);

            // Toggle card
            addInteractiveArea(painter.mToggle);

            // Lock
            addLocker(painter.mLocker);
        }

        @Override
        protected AbstractWatchFacePainter createPainter()
        {
            // The engine itself is passed as the IInteractiveAreaUser, so the areas the painter
            // creates report back to this engine.
            return new WatchFacePainterWear(getBaseContext(), this, mPathGiver, mConfig);
        }

        @Override
        protected void initializeComplications()
        {
            // The base setup runs first, so the iPhone default below is applied on top of it and
            // not overwritten by it.
            super.initializeComplications();

            // If Iphone, set complications now
            if (mIsIphone)
                setDefaultSystemComplicationProvider(WatchFacePainter.LEFT_DIAL_COMPLICATION, 4, ComplicationData.TYPE_SHORT_TEXT);
        }

        @Override
        protected void setDefaultValuesForMissingConfigKeys(DataMap mConfig)
        {
            super.setDefaultValuesForMissingConfigKeys(mConfig);

            // WIDGET_LEFT is the only default that depends on the paired phone: a complication for
            // an iPhone, the weather otherwise.
            addIntKeyIfMissing(mConfig, "WIDGET_LEFT", mIsIphone?InteractiveAreaWidget.COMPLICATION:InteractiveAreaWidget.WEATHER);
            // The center and right widgets get the same defaults whatever the paired phone is.
            addIntKeyIfMissing(mConfig, "WIDGET_CENTER", InteractiveAreaWidget.STEPS);
            addIntKeyIfMissing(mConfig, "WIDGET_RIGHT", InteractiveAreaWidget.HEART_RATE);
            addIntKeyIfMissing(mConfig, "SHORTCUT_BLEFT", 3);
            addIntKeyIfMissing(mConfig, "SHORTCUT_BRIGHT", 8);
            addIntKeyIfMissing(mConfig, "SHORTCUT_TLEFT", InteractiveAreaShortcut.NONE);
            addIntKeyIfMissing(mConfig, "SHORTCUT_TRIGHT", 4);
            // 10 is also the default that SettingsBackgroundActivity shows for BACKGROUND_IDX, so
            // a fresh config and the settings screen agree.
            addIntKeyIfMissing(mConfig, "BACKGROUND_IDX", 10);
            // BACKGROUND_SW defaults to 0 on the next line, so this color stays unused until the
            // background switch is turned on.
            addIntKeyIfMissing(mConfig, "BACKGROUND_COL", Color.BLACK);
            addIntKeyIfMissing(mConfig, "BACKGROUND_SW", 0);
            addIntKeyIfMissing(mConfig, "PICT_IDX", 0);
            addIntKeyIfMissing(mConfig, "NO_DIGITAL", 0);
            // Each color default is read from the same resource that SettingsDisplayActivity uses
            // as its default for that key.
            addIntKeyIfMissing(mConfig, "ELEMENTS_COLOR", getResources().getColor(R.color.deeporange400_color_widgets_border, null));
            // -1 is also the default that SettingsBackgroundActivity gives BG_BLEND_COLOR.
            addIntKeyIfMissing(mConfig, "BG_BLEND_COLOR", -1);
            addIntKeyIfMissing(mConfig, "BG_COLOR", getResources().getColor(R.color.defaultbgColor, null));
            addIntKeyIfMissing(mConfig, "HOUR_COLOR", getResources().getColor(R.color.white, null));
            addIntKeyIfMissing(mConfig, "DIGIT_TEXT_COLOR", getResources().getColor(R.color.amber100_color_needle, null));
        }
    }

    @Override
    protected Engine createEngine()
    {
        // A new Engine instance is created on each call.
        return new Engine();
    }
}
