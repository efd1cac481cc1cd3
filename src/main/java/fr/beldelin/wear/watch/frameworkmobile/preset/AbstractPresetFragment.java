/*
 * Shows each preset as a row with its name and a live preview. The row's tap sends the preset to
 * the watch through AbstractMobileApplication.sendConfig. Subclasses register presets in
 * fillDefault as name and "KEY=value;" text. onCreateView parses each preset into a DataMap and
 * builds the preview by reflection from the application's watch face view class.
 */
package fr.beldelin.wear.watch.frameworkmobile.preset;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the watch face's presets with a preview each; a tap sends the preset to the watch.
 */
public abstract class AbstractPresetFragment extends Fragment
{
    /**
     * Preview side in pixels.
     */
    private static final int PREVIEW_SIZE = 200;

    /**
     * Parallel to mConfigs: the same index pairs a name with its preset text.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mConfigs = new ArrayList<>();

    protected abstract void fillDefault();

    protected void addDefaultPreset(String name, String config)
    {
        mNames.add(name);
        mConfigs.add(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView reads the lists, so every preset is registered before the rows
        // are built.
        fillDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = getActivity();
        AbstractMobileApplication application = (AbstractMobileApplication) getActivity().getApplication();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mNames.size(); i++)
        {
            DataMap config = parsePreset(mConfigs.get(i));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            View preview;
            try
            {
                // The view class needs a public constructor taking (Context, DataMap); without it
                // the reflective call fails and the fragment throws.
                preview = (View) application.getWatchFaceViewClass().getConstructor(Context.class, DataMap.class).newInstance(context, config);
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException(e);
            }
            TextView name = new TextView(context);
            name.setText(mNames.get(i));
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(preview, new LinearLayout.LayoutParams(PREVIEW_SIZE, PREVIEW_SIZE));
            // Sends the same parsed map instance that the preview was built from.
            row.setOnClickListener(v -> application.sendConfig(config));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    /**
     * Reads "KEY=value;" pairs: int values as ints, other values as strings.
     */
    private static DataMap parsePreset(String preset)
    {
        DataMap config = new DataMap();
        // "AMBIENT_FULL=1;NAME=Blue" gives the int 1 and the string "Blue". A trailing ';' adds
        // nothing, because split drops trailing empty parts.
        for (String pair : preset.split(";"))
        {
            int equal = pair.indexOf('=');
            String key = pair.substring(0, equal);
            String value = pair.substring(equal + 1);
            try
            {
                // Everything after the first '=' is the value, so "07" becomes 7 and "1.5" stays a
                // string.
                config.putInt(key, Integer.parseInt(value));
            }
            catch (NumberFormatException e)
            {
                config.putString(key, value);
            }
        }
        return config;
    }
}
