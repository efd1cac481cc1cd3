/*
 * Builds the phone's main screen in code: a column holding a container for a PresetFragment, which
 * takes all the height that is left, and an ad banner below it. The fragment is added and the
 * location permission requested only on first creation; after a recreation, the fragment manager
 * restores the fragment itself.
 */
package fr.beldelin.wear.watch.legion;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

/**
 * The phone's main screen: the presets and an ad banner.
 */
public class WatchFaceCompanionConfigActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout presets = new FrameLayout(this);
        // The id lets the fragment transaction below find this container.
        presets.setId(R.id.presets_container);
        // Height 0 with weight 1 makes the presets fill the space above the banner, which keeps
        // its own wrapped height.
        layout.addView(presets, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        AdView banner = new AdView(this);
        banner.setId(R.id.ad_banner);
        banner.setAdSize(AdSize.BANNER);
        // The ad unit id comes from the application object, which must be an
        // AbstractMobileApplication or the cast throws.
        banner.setAdUnitId(((AbstractMobileApplication) getApplication()).getAdUnitId());
        layout.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());

        setContentView(layout);
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(R.id.presets_container, new PresetFragment()).commit();
            // The weather sent to the watch is that of the phone's last known location
            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }
}
