/*
 * Runs the phone side end to end on a 360x800 dp xxhdpi screen and prints what it sees instead of
 * asserting. It saves PNGs of the welcome and companion screens under target and prints each slide
 * title, the intent the welcome starts, the preset names and the ad unit. It then prints the
 * message sent for a tapped preset and the reply to a data request. Weather comes from a local
 * WeatherServer whose URL is written into the app's preferences before the request is sent.
 */
package fr.beldelin.wear.watch.legion;

import static java.lang.System.out;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.location.*;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.wearable.*;

import java.io.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;
import weather.WeatherServer;

/** The phone launcher's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class PhoneStart
{
    private static void save(android.app.Activity activity, String name) throws IOException
    {
        // 1080x2400 px is 360x800 dp at the xxhdpi factor of 3, so the whole decor view fits.
        var bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (var png = new FileOutputStream("target/" + name + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    @Test
    public void start() throws Exception
    {
        var app = RuntimeEnvironment.getApplication();
        var welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(welcome, "phone-welcome");
        // i runs from 1 to 6 only to number the printed slides; the six clicks leave the welcome
        // flow.
        for (int i = 1; i < 7; i++)
        {
            out.println("Slide " + i + " " + ((TextView) welcome.findViewById(R.id.welcome_title)).getText());
            welcome.findViewById(R.id.welcome_next).performClick();
        }
        var started = shadowOf(welcome).getNextStartedActivity();
        out.println(started);
        // Building the companion from the intent the welcome actually started follows the real
        // launch path.
        var screen = Robolectric.buildActivity(WatchFaceCompanionConfigActivity.class, started).setup().get();
        save(screen, "phone-companion");
        ViewGroup rows = screen.findViewById(R.id.presets_container);
        // The preset rows sit two levels below presets_container.
        rows = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            out.println("Preset " + ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText());
        }
        out.println("Ad " + ((AdView) screen.findViewById(R.id.ad_banner)).getAdUnitId());
        var sent = new LinkedBlockingQueue<String>();
        MessageClient.OnMessageReceivedListener listener = e -> sent.add(e.getPath() + " " + DataMap.fromByteArray(e.getData()));
        var client = Wearable.getMessageClient(app);
        client.addListener(listener);
        // Row 1 is the second preset. The message the app sends for it lands in sent.
        rows.getChildAt(1).performClick();
        out.println(sent.poll());

        // Sticky battery level 80, with no scale extra.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        var paris = new Location("network");
        paris.setLatitude(48.86);
        paris.setLongitude(2.35);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("network", paris);
        var server = new WeatherServer(0, app.getString(R.string.openweatherID), new File("stubs/weather/readings.csv"));
        server.start();
        try
        {
            app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                    .putString(AbstractMobileApplication.PREF_WEATHER_URL, server.getUrl()).commit();
            client.sendMessage("watch", "/request_data", new DataMap().toByteArray());
            // The first poll takes whatever is already queued; the second waits up to five seconds
            // for the reply to the empty request.
            out.println(sent.poll() + " -> " + sent.poll(5, TimeUnit.SECONDS));
        }
        finally
        {
            // Runs even if a send throws, so the listener and server do not outlive this test.
            client.removeListener(listener);
            server.stop();
        }
    }
}
