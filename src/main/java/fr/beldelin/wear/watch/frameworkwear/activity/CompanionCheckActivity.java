/*
 * Shows one centred line saying whether a node that offers the app's companion capability is
 * reachable right now.
 */
package fr.beldelin.wear.watch.frameworkwear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.frameworkwear.AbstractWearApplication;

/**
 * Says whether the phone companion is reachable.
 */
public class CompanionCheckActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final TextView mText = new TextView(this);
        mText.setGravity(Gravity.CENTER);
        setContentView(mText);

        // Only reachable nodes with the capability named by the application are asked for; the
        // text stays blank until the query succeeds, and an empty node set shows
        // companion_missing.
        Wearable.getCapabilityClient(this)
                .getCapability(((AbstractWearApplication) getApplication()).getCompanionCapability(), CapabilityClient.FILTER_REACHABLE)
                .addOnSuccessListener(info -> mText.setText(info.getNodes().isEmpty() ? R.string.companion_missing : R.string.companion_ok));
    }
}
