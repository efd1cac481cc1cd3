/*
 * Displays the application's name on one line and its version name on the next, centred.
 */
package fr.beldelin.wear.watch.frameworkwear.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;

/**
 * Shows the app name and its version name.
 */
public class CompanionVersionActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String mVersion;
        try
        {
            // The app reads its own package info; if that lookup fails, the second line is left
            // empty and the activity still shows the name.
            mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            mVersion = "";
        }

        TextView mText = new TextView(this);
        mText.setGravity(Gravity.CENTER);
        mText.setText(((AbstractWearApplication) getApplication()).getAppName() + "\n" + mVersion);
        setContentView(mText);
    }
}
