/*
 * Supplies the Wear-specific interactive areas for the shared WatchFacePainter. The constructor
 * forwards its arguments to the superclass with a fixed false flag. The three overridden factories
 * then decide which concrete classes the painter builds for complications, widgets and shortcuts,
 * and each one is handed the painter's own mContext.
 */
package fr.beldelin.wear.watch.legion;

import android.content.Context;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.frameworkwear.interactivearea.InteractiveAreaComplication;
import fr.beldelin.wear.watch.frameworkwear.interactivearea.InteractiveAreaShortcutWear;
import fr.beldelin.wear.watch.frameworkwear.interactivearea.InteractiveAreaWidgetWear;

/**
 * Painter
 */
public class WatchFacePainterWear extends WatchFacePainter
{
    public WatchFacePainterWear(Context mContext, IInteractiveAreaUser mService, PathGiver mPathGiver, BridgeConfig mConfig)
    {
        // The fifth argument is always false here, so every instance of this painter is built the
        // same way.
        super(mContext, mService, mPathGiver, mConfig, false);
    }

    @Override
    protected InteractiveAreaComplication newComplication(IInteractiveAreaUser mParentService, String mName, int mComplicationId, int mComplicationTap, PathGiver mPathGiver)
    {
        // mContext is the inherited field, not a parameter, so the complication shares the
        // painter's context; the id and tap values pass through unchanged.
        return new InteractiveAreaComplication(mContext, mParentService, mName, mComplicationId, mComplicationTap, mPathGiver);
    }

    @Override
    protected InteractiveAreaWidget newWidget(IInteractiveAreaUser mParentService, String mWidgetName, int mTapType, PathGiver mPathGiver)
    {
        // The Wear widget class is returned under the common InteractiveAreaWidget type, so the
        // callers of newWidget see only the base type.
        return new InteractiveAreaWidgetWear(mContext, mParentService, mWidgetName, mTapType, mPathGiver);
    }

    @Override
    protected InteractiveAreaShortcut newShortcut(String mShortcutIdentifier, String mShortcutName, int mIdShortcutIcon)
    {
        // Unlike widgets and complications, shortcuts get no parent service and no path giver.
        return new InteractiveAreaShortcutWear(mContext, mShortcutIdentifier, mShortcutName, mIdShortcutIcon);
    }
}
