/*
 * Shows a sequence of welcome slides once, then opens the config activity that the application
 * names. A "seen" flag in private preferences decides which of the two happens in onCreate. The
 * view is built in code, and the Next button steps mSlide through getSlides until the end stores
 * the flag.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.beldelin.wear.watch.framework.R;
import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

/**
 * Shows the welcome slides once, then opens the app's config screen.
 */
public abstract class AbstractWelcomeActivity extends Activity
{
    /**
     * Preferences file that holds the seen flag; once the flag is true, onCreate goes straight to
     * the config screen.
     */
    private static final String PREFS_WELCOME = "welcome";
    private static final String KEY_SEEN = "seen";

    /**
     * Position in getSlides, not a position in the resource arrays.
     */
    private int mSlide;
    private TextView mTitle;
    private TextView mText;
    private Button mNext;

    /**
     * Each entry is an index into R.array.welcome_titles and R.array.welcome_texts. The array must
     * not be empty, as showSlide reads the first entry at once.
     */
    protected abstract int[] getSlides();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getPreferences().getBoolean(KEY_SEEN, false))
        {
            startConfig();
            return;
        }
        AbstractMobileApplication application = (AbstractMobileApplication) getApplication();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);

        TextView appName = new TextView(this);
        appName.setText(application.getAppName());
        appName.setTextSize(24);
        layout.addView(appName);

        ImageView icon = new ImageView(this);
        icon.setImageResource(application.getPreviewIcon());
        // LayoutParams sizes are in pixels, so the icon is 400 px square on any screen density.
        layout.addView(icon, new LinearLayout.LayoutParams(400, 400));

        mTitle = new TextView(this);
        mTitle.setId(R.id.welcome_title);
        mTitle.setTextSize(20);
        layout.addView(mTitle);

        mText = new TextView(this);
        mText.setId(R.id.welcome_text);
        layout.addView(mText);

        mNext = new Button(this);
        mNext.setId(R.id.welcome_next);
        mNext.setOnClickListener(v -> nextSlide());
        layout.addView(mNext);

        setContentView(layout);
        showSlide();
    }

    private void showSlide()
    {
        int index = getSlides()[mSlide];
        mTitle.setText(getResources().getStringArray(R.array.welcome_titles)[index]);
        mText.setText(getResources().getStringArray(R.array.welcome_texts)[index]);
        // On the last slide the button reads the start label instead of next.
        mNext.setText(mSlide == getSlides().length - 1 ? R.string.welcome_start : R.string.welcome_next);
    }

    private void nextSlide()
    {
        mSlide++;
        if (mSlide < getSlides().length)
        {
            showSlide();
            return;
        }
        // The flag is stored only after the last slide, so leaving earlier shows the slides again
        // at the next launch.
        getPreferences().edit().putBoolean(KEY_SEEN, true).apply();
        startConfig();
    }

    private SharedPreferences getPreferences()
    {
        return getSharedPreferences(PREFS_WELCOME, MODE_PRIVATE);
    }

    private void startConfig()
    {
        startActivity(new Intent(this, ((AbstractMobileApplication) getApplication()).getConfigClass()));
        // Finishing removes the welcome screen, so Back from the config screen does not return to
        // it.
        finish();
    }
}
