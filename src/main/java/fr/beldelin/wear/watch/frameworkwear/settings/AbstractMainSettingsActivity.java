/*
 * Shows a scrolling list of rows built from mElements, each starting its own activity when tapped,
 * and checks the in-app purchases to set a premium flag that every screen shares. onCreate builds
 * the container, asks the subclass to fill mElements, draws the rows, then starts the billing
 * check. The billing callbacks verify each purchase's signature against the subclass's public key
 * and pass the result to setPremium on the UI thread. setPremium refills and redraws the list only
 * when the flag changes, so subclasses can build a different list depending on
 * canAccessPremiumSettings.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.phone.PhoneDeviceType;
import android.util.Base64;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Main settings screen: a list of entries, each opening its own screen. At start it checks the
 * in-app purchases to know whether the premium settings are open.
 */
public abstract class AbstractMainSettingsActivity extends Activity
{
    /** Result of the last purchase check: true only when a purchase's signature verified. */
    private static boolean sPremium = false;

    /**
     * The base class never clears this list; initializeElements runs both in onCreate and on each
     * premium change, and showElements draws whatever the list holds.
     */
    protected final ArrayList<MainSettingsElement> mElements = new ArrayList<>();
    /**
     * Set once at construction from the running API level; level 25 and above counts as Wear 2.
     */
    protected boolean mIsWear2 = Build.VERSION.SDK_INT >= 25;
    /**
     * Set in onCreate; true when the paired phone reports iOS.
     */
    protected boolean mIsIphone;

    private LinearLayout mList;

    /**
     * Base64 X.509-encoded RSA public key; it is fetched again for each purchase that
     * hasVerifiedPurchase checks.
     */
    protected abstract String getInAppPurchasePublicKey();

    /**
     * Fills mElements; called from onCreate before the first draw, and again from setPremium
     * whenever the premium flag flips.
     */
    protected abstract void initializeElements();

    /**
     * Reads the static flag, so the result reflects the last completed purchase check in this
     * process and stays false until a check finds a verified purchase.
     */
    public static boolean canAccessPremiumSettings()
    {
        return sPremium;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mIsIphone = PhoneDeviceType.getPhoneDeviceType(this) == PhoneDeviceType.DEVICE_TYPE_IOS;

        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView mScroll = new ScrollView(this);
        mScroll.addView(mList);
        setContentView(mScroll);

        // The elements must exist before showElements builds rows from them; the purchase check
        // starts afterwards, so its redraw replaces a list that is already on screen.
        initializeElements();
        showElements();
        checkPurchases();
        // The steps, distance and heart rate widgets read sensors that need these
        requestPermissions(new String[] {Manifest.permission.BODY_SENSORS, Manifest.permission.ACTIVITY_RECOGNITION}, 0);
    }

    /**
     * Builds one row (icon + label) per element; a tap starts the element's activity.
     */
    private void showElements()
    {
        // Clearing first lets setPremium redraw without duplicating rows.
        mList.removeAllViews();
        // 8 dp in pixels, e.g. 16 px at density 2.0, which makes each icon 80 px square.
        int mPadding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final MainSettingsElement mElement : mElements)
        {
            LinearLayout mRow = new LinearLayout(this);
            mRow.setOrientation(LinearLayout.HORIZONTAL);
            mRow.setGravity(Gravity.CENTER_VERTICAL);
            mRow.setPadding(mPadding, mPadding, mPadding, mPadding);

            ImageView mIcon = new ImageView(this);
            mIcon.setImageResource(mElement.mIcon);
            mRow.addView(mIcon, new LinearLayout.LayoutParams(mPadding * 5, mPadding * 5));

            TextView mLabel = new TextView(this);
            mLabel.setText(mElement.mLabel);
            mLabel.setPadding(mPadding, 0, 0, 0);
            mRow.addView(mLabel);

            // The lambda captures this row's element, so each row opens its own activity class.
            mRow.setOnClickListener(v -> startActivity(new Intent(this, mElement.mActivity)));
            mList.addView(mRow);
        }
    }

    /**
     * Asks the billing client for the purchases and verifies them.
     */
    private void checkPurchases()
    {
        // The purchase-update listener is empty; this check reads only existing purchases through
        // queryPurchasesAsync.
        final BillingClient mBillingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, purchases) -> { })
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // Any setup failure counts as not premium; runOnUiThread puts the view rebuild in
                // setPremium on the UI thread, whatever thread delivers this callback.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    runOnUiThread(() -> setPremium(false));
                    return;
                }
                // Only in-app products are queried, not subscriptions.
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) ->
                {
                    // One verified purchase is enough; the check runs in the callback, and only
                    // the resulting boolean is passed to the UI thread.
                    boolean mPremium = hasVerifiedPurchase(purchases);
                    runOnUiThread(() -> setPremium(mPremium));
                });
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });
    }

    private boolean hasVerifiedPurchase(List<Purchase> purchases)
    {
        // A null list counts as no purchase, the same as an empty one.
        if (purchases == null)
            return false;
        for (Purchase mPurchase : purchases)
        {
            // A purchase counts when its original JSON verifies against its signature; purchases
            // that fail are skipped, and the loop stops at the first match.
            if (verify(getInAppPurchasePublicKey(), mPurchase.getOriginalJson(), mPurchase.getSignature()))
                return true;
        }
        return false;
    }

    /**
     * True when the signature (base64) of the data verifies with the base64 X.509 RSA public key.
     */
    private static boolean verify(String base64PublicKey, String signedData, String signature)
    {
        // Decodes the key, builds a SHA1withRSA verifier over the UTF-8 bytes of the data and
        // checks the decoded signature; any exception, from bad base64, a malformed key or null
        // data, yields false instead of propagating.
        try
        {
            PublicKey mKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature mSignature = Signature.getInstance("SHA1withRSA");
            mSignature.initVerify(mKey);
            mSignature.update(signedData.getBytes(StandardCharsets.UTF_8));
            return mSignature.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private void setPremium(boolean premium)
    {
        // Skipping an unchanged value avoids a rebuild; because sPremium starts false, a failed
        // first check causes no redraw.
        if (premium == sPremium)
            return;
        sPremium = premium;
        // The elements are rebuilt before drawing, so the subclass can offer a different list once
        // premium is known.
        initializeElements();
        showElements();
    }

    /**
     * One entry of the list.
     */
    public static class MainSettingsElement
    {
        /**
         * Activity class started when the row is tapped.
         */
        public final Class<?> mActivity;
        /**
         * Drawable resource id of the row icon.
         */
        public final int mIcon;
        /**
         * String resource id of the row label.
         */
        public final int mLabel;

        public MainSettingsElement(Class<?> activity, int icon, int label)
        {
            mActivity = activity;
            mIcon = icon;
            mLabel = label;
        }
    }
}
