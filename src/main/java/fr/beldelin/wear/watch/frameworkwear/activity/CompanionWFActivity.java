/*
 * Opens a store search for the publisher named in the publisher string resource, then finishes so
 * nothing is left on screen.
 */
package fr.beldelin.wear.watch.frameworkwear.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import fr.beldelin.wear.watch.framework.R;

/**
 * Opens the store search for the publisher's other watch faces.
 */
public class CompanionWFActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.publisher))));
        finish();
    }
}
