/*
 * Turns a kind number into a label and an intent action by looking up the same position in two
 * string arrays. The kind is given at construction and can be changed with setType. The label is
 * centred on a path that the caller supplies.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import fr.beldelin.wear.watch.framework.R;

/**
 * A corner shortcut: its kind is a position in R.array.shortcuts_arrays (0 = None), whose label is
 * drawn along an arc, and whose intent action stands at the same position of R.array.shortcuts_actions.
 */
public class InteractiveAreaShortcut extends InteractiveArea
{
    public static final int NONE = 0;

    /**
     * Kind 0 is NONE.
     */
    protected int mType;
    private final String[] mLabels;
    private final String[] mActions;

    public InteractiveAreaShortcut(Context context, String key, String customValueKey, int defaultType)
    {
        super(context, key);
        mType = defaultType;
        mLabels = context.getResources().getStringArray(R.array.shortcuts_arrays);
        mActions = context.getResources().getStringArray(R.array.shortcuts_actions);
    }

    public void setType(int type)
    {
        mType = type;
    }

    /**
     * The intent action of this kind, null for None
     */
    public String getAction()
    {
        // A kind past the end of the actions array also gives null, so an out-of-range stored kind
        // behaves like None.
        return mType == NONE || mType >= mActions.length ? null : mActions[mType];
    }

    /**
     * Draws the label centred on the path; nothing for None
     */
    public void displayAsTextOnPath(Canvas canvas, Path path, float hOffset, float vOffset, Paint paint)
    {
        // A kind past the end of the labels array draws nothing, as None does.
        if (mType == NONE || mType >= mLabels.length)
            return;
        // Centred by hand: the label starts where it leaves equal room at both ends of the path
        String label = mLabels[mType];
        // The caller's alignment is saved and put back afterwards, so the shared Paint comes back
        // unchanged.
        Paint.Align align = paint.getTextAlign();
        // With LEFT alignment, hOffset marks where the label starts, which the centring below
        // relies on.
        paint.setTextAlign(Paint.Align.LEFT);
        // For example, a 200 px path and an 80 px label move the start 60 px along the path.
        hOffset += (new PathMeasure(path, false).getLength() - paint.measureText(label)) / 2;
        canvas.drawTextOnPath(label, path, hOffset, vOffset, paint);
        paint.setTextAlign(align);
    }
}
