/*
 * Robolectric tests of the watch face's settings screens: each test opens real activities, walks
 * their view trees by child position, clicks rows or picks dialog items, then checks both the
 * shown text and what BridgeConfig stored. open builds a laid-out activity, at and its helpers
 * read views by index path, and opened and view read the intents an activity started. Settings
 * saved through any activity's context are read by screens opened later in the same test, so each
 * test saves before it opens. The billing stub keeps purchases in a static list, so a test that
 * adds one must clear it.
 */
package fr.beldelin.wear.watch.legion.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.android.billingclient.api.*;
import com.google.android.gms.wearable.DataMap;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.frameworkwear.activity.*;
import fr.beldelin.wear.watch.frameworkwear.settings.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    /**
     * The four rows that lead the Wear 2 menu, each ending in the separator that labels adds;
     * expected menus are built by appending to it.
     */
    private static final String MENU = "Colours|Background (premium)|Widgets (premium)|Shortcuts (premium)|";
    /**
     * Main menu opened in setUp; tests also use its context to save settings before they open
     * other screens.
     */
    private Activity mMain;

    @Before
    public void setUp()
    {
        // unpaid: recomputes the premium static
        mMain = open(MainSettingsActivity.class);
    }

    private static <T extends Activity> T open(Class<T> c)
    {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // view tree exists before a helper reads it.
        return Robolectric.buildActivity(c).setup().get();
    }

    // child positions from the content root: ScrollView, list, row, ...
    private static View at(Activity a, int... path)
    {
        View v = a.findViewById(android.R.id.content);
        // Each index picks a child of the previous view; a non-ViewGroup on the way throws
        // ClassCastException, and an index out of range gives null, which fails with
        // NullPointerException at the next step or in the caller.
        for (int i : path)
            v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    private static int count(Activity a)
    {
        // Rows are the children of the list at path 0, 0, so this is the row count, e.g. 9 for the
        // display screen.
        return ((ViewGroup) at(a, 0, 0)).getChildCount();
    }

    private static String text(Activity a, int... path)
    {
        return ((TextView) at(a, path)).getText().toString();
    }

    private static boolean on(Activity a, int i)
    {
        // Expects the row's child 1 to be a Switch; any other view there throws
        // ClassCastException.
        return ((Switch) at(a, 0, 0, i, 1)).isChecked();
    }

    private static String labels(Activity a)
    {
        String s = "";
        // Every label gets a trailing separator, so rows A and B give "A|B|" and an empty list
        // gives "".
        for (int i = 0; i < count(a); i++)
            s += text(a, 0, 0, i, 1) + "|";
        return s;
    }

    private static String opened(Activity a)
    {
        // Removes the next started intent from the shadow's queue, so a second call sees the
        // following start; with none queued it is null and getComponent throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String view(Class<? extends Activity> c)
    {
        // The screen starts a VIEW intent as soon as it opens, so the intent is taken from the new
        // activity's own shadow.
        var i = shadowOf(open(c)).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    private static void pick(int i)
    {
        // With a null view, the newest dialog's click listener gets position i and id i.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i, i);
    }

    @Test
    public void menuListsAndOpensEntries()
    {
        // With paired_device_os_type unset, the full menu: MENU followed by ten rows.
        assertEquals(MENU + "Refresh|Units|Ambient|General|Interactivity (premium)|Phone companion|More watch faces|Rate this watch face|Version|", labels(mMain));
        // The sensors of the steps and heart rate widgets
        assertEquals("android.permission.ACTIVITY_RECOGNITION", shadowOf(mMain).getLastRequestedPermission().requestedPermissions[1]);
        // Row 4 is Refresh, the first row after MENU.
        at(mMain, 0, 0, 4).performClick();
        assertEquals(SettingsRefreshActivity.class.getName(), opened(mMain));

        // 2 is PhoneDeviceType's iOS kind; a menu opened afterwards drops Refresh, Units and Phone
        // companion.
        Settings.Global.putInt(mMain.getContentResolver(), "paired_device_os_type", 2);
        assertEquals(MENU + "Ambient|General|Interactivity (premium)|More watch faces|Rate this watch face|Version|", labels(open(MainSettingsActivity.class)));

        var c = Robolectric.buildActivity(MainSettingsActivity.class);
        // Set on the created but not yet set up instance, so onCreate already sees false and
        // builds the three-row menu.
        ReflectionHelpers.setField(c.get(), "mIsWear2", false);
        Activity old = c.setup().get();
        assertEquals("Colours|Phone companion|Version|", labels(old));
        at(old, 0, 0, 0).performClick();
        assertEquals(SettingsOldColorActivity.class.getName(), opened(old));
    }

    @Test
    public void forgedPurchaseLeavesPremiumClosed() throws Exception
    {
        // The purchase names the premium product but carries a made-up signature, so every check
        // below expects premium to stay locked.
        BillingClient.addPurchaseForTest(new Purchase("{\"productId\":\"premium\"}", "forged-signature"));
        try
        {
            // The labels still carry (premium), so the reopened menu did not accept the purchase.
            assertTrue(labels(open(MainSettingsActivity.class)).startsWith(MENU));
            assertFalse(AbstractMainSettingsActivity.canAccessPremiumSettings());
            var b = open(SettingsBackgroundActivity.class);
            // The locked background switch row is disabled: a click changes neither the switch nor
            // the stored BACKGROUND_SW.
            assertFalse(at(b, 0, 0, 0).isEnabled());
            at(b, 0, 0, 0).performClick();
            assertFalse(on(b, 0));
            assertFalse(BridgeConfig.load(b).containsKey("BACKGROUND_SW"));
        }
        finally
        {
            // Without this, the purchase stays in the shared static list and reaches later tests.
            BillingClient.clearPurchasesForTest();
        }
    }

    @Test
    public void screensShowStoredOrDefaultValues()
    {
        DataMap c = new DataMap();
        c.putInt("WEATHER_REFRESH", 3);
        BridgeConfig.save(mMain, c);
        Class[] screens = {SettingsDisplayActivity.class, SettingsBackgroundActivity.class, SettingsWidgetActivity.class,
                SettingsShortcutActivity.class, SettingsUnitsActivity.class, SettingsAmbientActivity.class, SettingsInteractivityActivity.class,
                SettingsGeneralActivity.class};
        // The loop runs over rows, so screens must keep the same order and at least as many
        // entries.
        int[] rows = {9, 4, 4, 5, 2, 13, 2, 8};
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], count(open(screens[i])));

        var r = open(SettingsRefreshActivity.class);
        // Value rows nest one level deeper than switch rows: child 0 of the row is a group whose
        // child 1 shows the value.
        assertEquals("2 hours", text(r, 0, 0, 0, 0, 1));
        assertEquals("10 min", text(r, 0, 0, 1, 0, 1));
        var g = open(SettingsGeneralActivity.class);
        // With nothing stored, the general screen's first switch is on and its second off.
        assertTrue(on(g, 0));
        assertFalse(on(g, 1));
        assertEquals("None", text(g, 0, 0, 7, 0, 1));
    }

    @Test
    public void changesAreSavedAtOnce()
    {
        var g = open(SettingsGeneralActivity.class);
        // A preset that the phone stored meanwhile stays
        DataMap c = new DataMap();
        c.putInt("PICT_IDX", 5);
        BridgeConfig.save(g, c);
        // Clicking the row flips switch 1 and saves LEADING_ZERO as 1 at once; PICT_IDX staying 5
        // shows the save merges into the stored map instead of replacing it.
        at(g, 0, 0, 1).performClick();
        assertTrue(on(g, 1));
        assertEquals(1, BridgeConfig.load(g).getInt("LEADING_ZERO"));
        assertEquals(5, BridgeConfig.load(g).getInt("PICT_IDX"));

        var u = open(SettingsUnitsActivity.class);
        // Row 1 opens a list dialog; its second item stores DISTANCE_UNIT 1, and the row then
        // shows Miles.
        at(u, 0, 0, 1).performClick();
        pick(1);
        assertEquals(1, BridgeConfig.load(u).getInt("DISTANCE_UNIT"));
        assertEquals("Miles", text(u, 0, 0, 1, 0, 1));

        var o = open(SettingsOldColorActivity.class);
        // With no stored ELEMENTS_COLOR the screen shows #FF7043; item 1 stores -1, the ARGB int
        // of opaque white, shown as #FFFFFF.
        assertEquals("#FF7043", text(o, 0, 0, 0, 0, 1));
        at(o, 0, 0, 0).performClick();
        pick(1);
        assertEquals(-1, BridgeConfig.load(o).getInt("ELEMENTS_COLOR"));
        assertEquals("#FFFFFF", text(o, 0, 0, 0, 0, 1));
    }

    @Test
    public void backgroundSwitchSwapsItems()
    {
        DataMap c = new DataMap();
        c.putInt("BACKGROUND_SW", 1);
        BridgeConfig.save(mMain, c);
        var b = open(SettingsBackgroundActivity.class);
        assertTrue(on(b, 0));
        assertEquals("#000000", text(b, 0, 0, 1, 0, 1));
        for (int sw : new int[] {0, 1})
        {
            c.putInt("BACKGROUND_SW", sw);
            // Called directly with the map: sw 0 gives 4 rows, sw 1 gives 4 - 2 = 2, so turning
            // the switch on removes two rows.
            b.onSwitchChange("BACKGROUND_SW", c);
            assertEquals(4 - 2 * sw, count(b));
        }
    }

    @Test
    public void companionScreens()
    {
        // Each companion screen starts a VIEW intent on open; the rating one targets this app's
        // own package.
        assertEquals("android.intent.action.VIEW market://details?id=fr.beldelin.wear.watch.legion", view(CompanionRateActivity.class));
        assertEquals("android.intent.action.VIEW market://search?q=pub:Thema", view(CompanionWFActivity.class));
        assertEquals("Legion\n1.22.11.1421", text(open(CompanionVersionActivity.class), 0));
        assertEquals("The phone companion is connected.", text(open(CompanionCheckActivity.class), 0));
    }
}
