/*
 * Maps each widget kind to a format string, then fills that format with a widget's values.
 */
package fr.beldelin.wear.watch.framework;

import android.util.SparseArray;

/**
 * Formats of the widget values, by widget kind. A kind without a format shows its first value.
 */
public class WidgetFormatter
{
    private final SparseArray<String> mFormats = new SparseArray<>();

    public void addFormatter(int type, String format)
    {
        mFormats.put(type, format);
    }

    public String format(int type, String[] values)
    {
        if (values == null || values.length == 0)
            return "";
        String format = mFormats.get(type);
        // The values fill the placeholders in order: format "%s %s" with {"21","C"} gives "21 C".
        // Null or empty values give an empty string.
        return format == null ? values[0] : String.format(format, (Object[]) values);
    }
}
