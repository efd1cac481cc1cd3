package fr.beldelin.wear.watch.framework.interactivearea;

/**
 * What holds the interactive areas: the watch face engine, or a preview view.
 */
public interface IInteractiveAreaUser
{
    /**
     * Called when an area changed what the watch face shows or accepts
     */
    void computeWatchFaceStyle();
}
