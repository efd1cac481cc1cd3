/*
 * Renders a watch face onto a Canvas: a cached background bitmap, then digital time, date, battery
 * readouts, three dial widgets, four corner shortcut labels and the analog hands on top. The
 * constructor decodes the hand bitmaps, builds every Paint from the starting colours and creates
 * the interactive areas. changeSurface and setRound then size those areas, build the scaled
 * bitmaps and set stroke widths and text sizes. drawNow reads those scaled bitmaps, so both must
 * have run before the first frame. updateUiForKey stores config values and re-tints the shared
 * paints through the set*Color helpers. generateBackground fills mGenBgInteractive and
 * mGenBgAmbient, which stay in use until a needGenerateBackground* call recycles them.
 */
package fr.beldelin.wear.watch.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.beldelin.wear.watch.framework.AbstractWatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaLocker;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaToggle;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.framework.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public class WatchFacePainter extends AbstractWatchFacePainter {
    /**
     * Passed as the touch-area size to every setAreaParameters call in this class: the locker,
     * toggle, batteries, widgets and shortcuts.
     */
    public static final int TOUCH_AREA_SIZE = 40;
    private static final String TAG = "WatchFacePainter";
    public static final float ICON_FACTOR = 0.5f;

    /**
     * The watch battery sits at (180, 420) and the phone battery at (420, 420) on the 600-unit
     * layout. Both are placed by changeSurface and drawn as text under a small icon.
     */
    public InteractiveAreaWidget mWBatteryWatch, mWBatteryMobile;
    /**
     * Handed to newComplication as its location argument. The base newComplication builds the
     * widget without using it.
     */
    public static final int LEFT_DIAL_COMPLICATION = 0;
    public static final int CENTER_DIAL_COMPLICATION = 1;
    public static final int RIGHT_DIAL_COMPLICATION = 2;
    /**
     * Placed by changeSurface at left (180, 300), center (300, 420) and right (420, 300) in layout
     * units. Their types come from the WIDGET_* keys in updateUiForKey.
     */
    public InteractiveAreaWidget mWidgetLeft, mWidgetCenter, mWidgetRight;
    /**
     * Placed by setRound, not changeSurface, near the four corners. drawNow renders them as text
     * bent along arcs.
     */
    public InteractiveAreaShortcut mShortcutTLeft, mShortcutTRight;
    public InteractiveAreaShortcut mShortcutBLeft, mShortcutBRight;
    /**
     * When mToggle.get() is true, drawNow returns before drawing any hand. mLocker is drawn only
     * when the locker config flag is set.
     */
    public InteractiveAreaToggle mToggle;
    public InteractiveAreaLocker mLocker;

    /**
     * Passed as the last two arguments of each dial widget's setAreaParameters call in
     * changeSurface.
     */
    public static final float WIDGET_RANGE_COMPLICATION_SIZE = 60;
    public static final float WIDGET_FULL_PICTURE_SIZE = 120;

    // handy pictures
    private final Bitmap mHoursBitmap;
    /**
     * Unscaled resource bitmaps, kept so that changeSurface can rebuild the scaled copies from
     * full-size sources on every size change.
     */
    private final Bitmap mMinutesBitmap;
    private final Bitmap mHoursABitmap;
    private final Bitmap mMinutesABitmap;
    private final Bitmap mHoursBBitmap;
    private final Bitmap mMinutesBBitmap;
    private final Bitmap mSecondsBitmap;
    private final Bitmap mHoursShBitmap;
    private final Bitmap mMinutesShBitmap;
    private final Bitmap mSecondsShBitmap;
    private final Bitmap mSecondsABitmap;
    private final Bitmap mSeconds2Bitmap;
    /**
     * Scaled copies built by changeSurface. The A variants draw the ambient hands, the B variants
     * are tinted with mNeedlesColoredPaint over the plain ones, and the Sh variants are shadows
     * drawn 5 layout units down and right.
     */
    private Bitmap mHoursScaledBitmap;
    private Bitmap mHoursAScaledBitmap;
    private Bitmap mHoursBScaledBitmap;
    private Bitmap mHoursShScaledBitmap;
    private Bitmap mMinutesScaledBitmap;
    private Bitmap mMinutesAScaledBitmap;
    private Bitmap mMinutesBScaledBitmap;
    private Bitmap mMinutesShScaledBitmap;
    private Bitmap mSecondsScaledBitmap;
    private Bitmap mSeconds2ScaledBitmap;
    private Bitmap mSecondsShScaledBitmap;
    private Bitmap mSecondsAScaledBitmap;
    /**
     * Small watch and phone icons drawn above the battery texts, centred at y = 404 layout units.
     */
    private Bitmap mWatchSmallScaledBitmap;
    private Bitmap mPhoneSmallScaledBitmap;
    /**
     * Set by NO_DIGITAL. When true, drawNow skips the digital time and shows the date as two
     * lines, day then month.
     */
    private boolean mNoDigital = false;
    /**
     * Set by BACKGROUND_SW. When true, generateBackground skips the background picture, so only
     * the mBackgroundPaint fill shows beneath the overlays.
     */
    private boolean mBgIsPlainColor = false;
    /**
     * Fill colour given to mBackgroundPaint by setBgPlainColor, except that the non-full ambient
     * mode forces opaque black.
     */
    private int mBgPlainColor = 0xff000000;
    /**
     * Index into R.array.bg_arrays for the background picture. A change only sets mNeedRecycleBg;
     * the reload happens in generateBackground.
     */
    private int mBgIdx = 10;
    /**
     * Index into R.array.pic_arrays. The last index of that array means no picture is drawn.
     */
    private int mPictIdx = 0;
    private Bitmap mBgScaledBitmap;
    private Bitmap mBgDigitScaledBitmap;
    private Bitmap mBgColoredScaledBitmap;
    private Bitmap mPictScaledBitmap;
    /**
     * Set by updateUiForKey when an index changes. generateBackground then recycles the old scaled
     * bitmap, clears the flag and reloads from the new index.
     */
    private boolean mNeedRecycleBg = false;
    private boolean mNeedRecyclePict = false;

    /**
     * Round or square ambient decoration built by setRound. generateBackground draws it only in
     * ambient mode when getAmbientDeco() is set.
     */
    private Bitmap mBgAmbScaledBitmap;
    /**
     * Cached ambient background. drawNow builds it on first need and needGenerateBackgroundAmbient
     * recycles it; mGenBgInteractive below works the same way for the interactive layer.
     */
    private Bitmap mGenBgAmbient;

    // ----------------------
    // Paint used for drawing
    // ----------------------
    private int mHourColor;
    /**
     * Drives the background overlay tint, the shortcut labels, the sub-dial arcs, the minor ticks
     * and the widget range arcs, all through setBgColor.
     */
    private int mInteractiveColor;
    /**
     * Tints the hand colour layers, the coloured overlay and the major and sub-dial ticks through
     * mNeedlesColoredPaint and setElementsColor.
     */
    private int mElementsColor;
    /**
     * The value -1 removes the blend filter in setBgBlenderColor. Because 0xffffffff is -1 as an
     * int, this white default means no blending.
     */
    private int mInteractiveBlendBgColor;
    /**
     * Colour of the widget text and icons, the battery text and icons, and the sub-dial ticks and
     * label, all applied by setDigitalTextColor.
     */
    private int mDigitalTextColor;

    /**
     * Handed to each dial widget's display call as its range-arc paints. The uncoloured copy keeps
     * the RGB but masks alpha with 0x88, so an opaque colour drops to alpha 0x88.
     */
    private final Paint mTickColoredBattBigPaint;
    private final Paint mTickUnColoredBattBigPaint;
    /**
     * Stroke for the fallback ring drawn when a widget's display returns false, and for the empty
     * center sub-dial ring.
     */
    private final Paint mSubDialArcPaint;
    /**
     * Fill for the dark discs behind the batteries (radius 35) and the dial widgets (radius 60).
     */
    private final Paint mSubDialPaint;

    // Various fonts used
    private final Typeface mRobotoMediumFont;
    private final Typeface mRobotoBoldFont;
    private final Typeface mTekoSemiBoldFont;

    // Manual drawing
    private final Paint mBackgroundPaint;
    /**
     * Draws the background picture. setBgBlenderColor gives it an OVERLAY colour filter, or none.
     */
    private final Paint mBlenderBgPaint;

    /**
     * Has no filter in interactive mode. In ambient mode it carries a LightingColorFilter with the
     * ambient colour, which multiplies every hand pixel's RGB by it.
     */
    private final Paint mNeedlesPaint;
    /**
     * Multiplies RGB by mElementsColor and adds nothing. A white pixel therefore takes the
     * elements colour, and a mid grey 0x808080 becomes about half of it.
     */
    private final Paint mNeedlesColoredPaint;

    /**
     * Tints the digital overlay bitmap with mInteractiveColor. setBgColor removes the tint in
     * non-full ambient mode.
     */
    private final Paint mBackgroundDigitalPaint;

    /**
     * Major dial ticks. Its stroke width is 2 layout units, set in changeSurface.
     */
    private final Paint mTickSmallPaint;
    /**
     * Minor dial ticks at 1 layout unit, coloured by setBgColor rather than setElementsColor.
     */
    private final Paint mTickVerySmallPaint;
    /**
     * The two Cadran tick paints draw the 60 sub-dial ticks and the hub disc in displayCadran.
     */
    private final Paint mTickCadranVerySmallPaint;
    private final Paint mTickCadranSmallPaint;
    /**
     * Stroke for the small hand of the empty center sub-dial, 6 layout units wide.
     */
    private final Paint mTickCadranBigPaint;

    /**
     * Text paint handed to each dial widget's display call.
     */
    private final Paint mWidgetTextPaint;
    /**
     * Copy of mWidgetTextPaint used for the sub-dial unit label. Its text size comes from its own
     * dimension.
     */
    private final Paint mCandranTextPaint;
    private Bitmap mGenBgInteractive;
    private final Paint mTextBatteryPaint;
    private final Paint mDigitalHourPaint;
    private final Paint mDigitalSecondsPaint;
    private final Paint mTwelveTipsPaint;
    private final Paint mWidgetPicPaint;
    private final Paint mBattPicPaint;
    private final Paint mDatePaint;
    private final Paint mDateOnlyDPaint;
    private final Paint mDateOnlyMPaint;
    private final Paint mPicPaint;
    private final Paint mTzPaint;
    private final Paint mTitlePaint;
    private final Paint mSecondTitlePaint;
    private final Paint mShortcutPaint;

    /**
     * Everything here depends on order. Colours are set before the paints that read them. Copied
     * paints such as new Paint(mTickSmallPaint) take the source's state at that moment and then
     * override it, so a later change to the source does not reach the copy. Interactive areas are
     * created last, and their sizes and positions wait for changeSurface and setRound.
     */
    public WatchFacePainter(Context context, IInteractiveAreaUser interactiveAreaUser, PathGiver pathGiver, BridgeConfig config, boolean isRound) {
        super(context, config, isRound);

        mNeedPreviewOverlay = true;

        // The two battery widgets created below get a plain "%s" format. Weather is the default
        // type of WIDGET_LEFT.
        mWidgetFormatter.addFormatter(InteractiveAreaWidget.PHONE_BATTERY, "%s");
        // The two battery widgets created below get a plain "%s" format. WEATHER takes two
        // substitutions around a degree sign, and DISTANCE takes two with nothing between them.
        mWidgetFormatter.addFormatter(InteractiveAreaWidget.WATCH_BATTERY, "%s");
        mWidgetFormatter.addFormatter(InteractiveAreaWidget.WEATHER, "%s°%s");
        mWidgetFormatter.addFormatter(InteractiveAreaWidget.DISTANCE, "%s%s");

        // Every drawable below is cast to BitmapDrawable, so a resource of any other drawable type
        // would throw ClassCastException here.
        Resources resources = mContext.getResources();

        // Load handy pictures
        mHoursBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.hour1)).getBitmap();
        mMinutesBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.minute1)).getBitmap();
        mHoursABitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.hour1a)).getBitmap();
        mMinutesABitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.minute1a)).getBitmap();
        mHoursBBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.hour1b)).getBitmap();
        mMinutesBBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.minute1b)).getBitmap();
        mSecondsBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.seconds)).getBitmap();
        mHoursShBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.hour1sh)).getBitmap();
        mMinutesShBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.minute1sh)).getBitmap();
        mSecondsShBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.secondssh)).getBitmap();
        mSecondsABitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.secondsa)).getBitmap();
        mSeconds2Bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.seconds2)).getBitmap();

        // Initial colors values
        mAmbientColor = 0xffffffff;
        mHourColor = 0xffffffff;
        mInteractiveColor = resources.getColor(R.color.defaultbgColor);
        mElementsColor = resources.getColor(R.color.deeporange400_color_widgets_border);
        mInteractiveBlendBgColor = 0xffffffff;
        mDigitalTextColor = resources.getColor(R.color.amber100_color_needle);

        // Init paint for widget tick circle
        mTickColoredBattBigPaint = new Paint();
        mTickColoredBattBigPaint.setAntiAlias(true);
        mTickColoredBattBigPaint.setStyle(Paint.Style.STROKE);
        mTickColoredBattBigPaint.setColor(mInteractiveColor);
        mTickUnColoredBattBigPaint = new Paint(mTickColoredBattBigPaint);
        // AND with 0x88ffffff keeps RGB and limits alpha. For example, 0xffff7043 becomes
        // 0x88ff7043.
        mTickUnColoredBattBigPaint.setColor((0x88ffffff & mInteractiveColor));
        mSubDialArcPaint = new Paint();
        mSubDialArcPaint.setAntiAlias(true);
        mSubDialArcPaint.setStyle(Paint.Style.STROKE);
        mSubDialArcPaint.setColor(mInteractiveColor);
        mSubDialPaint = new Paint();
        mSubDialPaint.setAntiAlias(true);
        mSubDialPaint.setStyle(Paint.Style.FILL);
        // Semi-transparent black for the sub-dial discs. No setter changes it, so it looks the
        // same in every mode.
        mSubDialPaint.setColor(0x88000000);

        mRobotoMediumFont = Typeface.createFromAsset(resources.getAssets(), "Roboto-Medium.ttf");
        mRobotoBoldFont = Typeface.createFromAsset(resources.getAssets(), "Roboto-Bold.ttf");
        mTekoSemiBoldFont = Typeface.createFromAsset(resources.getAssets(), "Teko-SemiBold.ttf");

        // Init paints
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        mBlenderBgPaint = new Paint();
        mBlenderBgPaint.setFilterBitmap(true);

        mNeedlesPaint = new Paint();
        mNeedlesPaint.setAntiAlias(true);
        mNeedlesPaint.setFilterBitmap(true);

        mNeedlesColoredPaint = new Paint();
        mNeedlesColoredPaint.setAntiAlias(true);
        mNeedlesColoredPaint.setFilterBitmap(true);
        // Add term 0 means pure multiplication: channel out = channel in × colour channel / 255.
        mNeedlesColoredPaint.setColorFilter(new LightingColorFilter(mElementsColor, 0x00000000));

        mBackgroundDigitalPaint = new Paint();
        mBackgroundDigitalPaint.setFilterBitmap(true);
        mBackgroundDigitalPaint.setColorFilter(new LightingColorFilter(mInteractiveColor, 0x00000000));

        mTickSmallPaint = new Paint();
        mTickSmallPaint.setColor(mElementsColor);
        mTickSmallPaint.setAntiAlias(true);
        mTickSmallPaint.setStyle(Paint.Style.STROKE);
        // The three copies start from mTickSmallPaint's anti-alias and stroke settings and then
        // set their own colour. The two Cadran paints also switch to FILL.
        mTickVerySmallPaint = new Paint(mTickSmallPaint);
        mTickVerySmallPaint.setColor(mInteractiveColor);
        mTickCadranVerySmallPaint = new Paint(mTickSmallPaint);
        mTickCadranVerySmallPaint.setColor(mDigitalTextColor);
        mTickCadranVerySmallPaint.setStyle(Paint.Style.FILL);
        mTickCadranSmallPaint = new Paint(mTickSmallPaint);
        mTickCadranSmallPaint.setColor(mDigitalTextColor);
        mTickCadranSmallPaint.setStyle(Paint.Style.FILL);
        mTickCadranBigPaint = new Paint();
        mTickCadranBigPaint.setColor(mElementsColor);
        mTickCadranBigPaint.setAntiAlias(true);
        mTickCadranBigPaint.setStyle(Paint.Style.STROKE);

        mWidgetTextPaint = new Paint();
        mWidgetTextPaint.setStyle(Paint.Style.FILL);
        mWidgetTextPaint.setColor(mDigitalTextColor);
        mWidgetTextPaint.setAntiAlias(true);
        mWidgetTextPaint.setTypeface(mRobotoBoldFont);
        mWidgetTextPaint.setTextAlign(Paint.Align.CENTER);

        // Copied after mWidgetTextPaint is fully set, so it inherits the bold typeface, centre
        // alignment and colour.
        mCandranTextPaint = new Paint(mWidgetTextPaint);

        mTextBatteryPaint = new Paint();
        mTextBatteryPaint.setStyle(Paint.Style.FILL);
        mTextBatteryPaint.setColor(mDigitalTextColor);
        mTextBatteryPaint.setAntiAlias(true);
        mTextBatteryPaint.setTextAlign(Paint.Align.CENTER);
        mTextBatteryPaint.setTypeface(mRobotoBoldFont);

        mDigitalHourPaint = new Paint();
        mDigitalHourPaint.setStyle(Paint.Style.FILL);
        mDigitalHourPaint.setColor(mHourColor);
        mDigitalHourPaint.setAntiAlias(true);
        mDigitalHourPaint.setTextAlign(Paint.Align.CENTER);
        mDigitalHourPaint.setTypeface(mRobotoMediumFont);

        // Left aligned, so the seconds text starts just right of the centred time.
        // mTwelveTipsPaint below is right aligned and ends just left of it.
        mDigitalSecondsPaint = new Paint(mDigitalHourPaint);
        mDigitalSecondsPaint.setTextAlign(Paint.Align.LEFT);

        mTwelveTipsPaint = new Paint(mDigitalHourPaint);
        mTwelveTipsPaint.setTextAlign(Paint.Align.RIGHT);

        // One filter object is shared by the widget and battery icon paints. setDigitalTextColor
        // later gives each paint a fresh filter.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(mDigitalTextColor, 0x00000000);

        mWidgetPicPaint = new Paint();
        mWidgetPicPaint.setFilterBitmap(true);
        mWidgetPicPaint.setColorFilter(lightingColorFilter);

        mBattPicPaint = new Paint();
        mBattPicPaint.setFilterBitmap(true);
        mBattPicPaint.setColorFilter(lightingColorFilter);

        mDatePaint = new Paint();
        mDatePaint.setStyle(Paint.Style.FILL);
        mDatePaint.setColor(mHourColor);
        mDatePaint.setAntiAlias(true);
        mDatePaint.setTextAlign(Paint.Align.CENTER);
        mDatePaint.setTypeface(mRobotoMediumFont);

        // Both copies of mDatePaint share its font and alignment, and changeSurface gives them
        // separate text sizes.
        mDateOnlyDPaint = new Paint(mDatePaint);
        mDateOnlyMPaint = new Paint(mDatePaint);

        LightingColorFilter lightingColorFilterInteractive = new LightingColorFilter(mInteractiveColor, 0x00000000);

        mPicPaint = new Paint();
        mPicPaint.setFilterBitmap(true);
        mPicPaint.setColorFilter(lightingColorFilterInteractive);

        mTzPaint = new Paint(mDatePaint);

        mTitlePaint = new Paint();
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setColor(Color.GRAY);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTypeface(mTekoSemiBoldFont);

        // mSecondTitlePaint and mShortcutPaint copy the grey title paint. The shortcut paint then
        // switches to the medium font and the interactive colour.
        mSecondTitlePaint = new Paint(mTitlePaint);

        mShortcutPaint = new Paint(mTitlePaint);
        mShortcutPaint.setTypeface(mRobotoMediumFont);
        mShortcutPaint.setColor(mInteractiveColor);

        // The string keys are the same names that updateUiForKey matches for these areas. The
        // widget types passed here are their starting types.
        mWBatteryWatch = newWidget(interactiveAreaUser, "BATT_WATCH", InteractiveAreaWidget.WATCH_BATTERY, pathGiver);
        mWBatteryMobile = newWidget(interactiveAreaUser, "BATT_MOBILE", InteractiveAreaWidget.PHONE_BATTERY, pathGiver);
        mWidgetLeft = newComplication(interactiveAreaUser, "WIDGET_LEFT", InteractiveAreaWidget.WEATHER, LEFT_DIAL_COMPLICATION, pathGiver);
        mWidgetCenter = newComplication(interactiveAreaUser, "WIDGET_CENTER", InteractiveAreaWidget.STEPS, CENTER_DIAL_COMPLICATION, pathGiver);
        mWidgetRight = newComplication(interactiveAreaUser, "WIDGET_RIGHT", InteractiveAreaWidget.HEART_RATE, RIGHT_DIAL_COMPLICATION, pathGiver);

        // Each shortcut gets its config key, the key for its custom value and a starting type.
        mShortcutTLeft = newShortcut("SHORTCUT_TLEFT", "CUSTOM_SHORTCUT_VALUE0", InteractiveAreaShortcut.NONE);
        mShortcutTRight = newShortcut("SHORTCUT_TRIGHT", "CUSTOM_SHORTCUT_VALUE1", 4);
        mShortcutBLeft = newShortcut("SHORTCUT_BLEFT", "CUSTOM_SHORTCUT_VALUE2", 3);
        mShortcutBRight = newShortcut("SHORTCUT_BRIGHT", "CUSTOM_SHORTCUT_VALUE3", 8);

        // Toggle and locker have no type to set, only a config key.
        mToggle = new InteractiveAreaToggle(mContext, "KEY_TOGGLE");
        mLocker = new InteractiveAreaLocker(mContext, "KEY_LOCKER");
    }

    /**
     * Protected factory that subclasses can override. The location argument gives them the dial
     * position, and this body does not read it.
     */
    protected InteractiveAreaWidget newComplication(IInteractiveAreaUser interactiveAreaUser, String key, int defaultType, int location, PathGiver pathGiver) {
        return new InteractiveAreaWidget(mContext, interactiveAreaUser, key, defaultType, pathGiver);
    }
    protected InteractiveAreaWidget newWidget(IInteractiveAreaUser interactiveAreaUser, String key, int type, PathGiver pathGiver) {
        return new InteractiveAreaWidget(mContext, interactiveAreaUser, key, type, pathGiver);
    }

    protected InteractiveAreaShortcut newShortcut(String key, String customValue, int defaultType) {
        return new InteractiveAreaShortcut(mContext, key, customValue, defaultType);
    }

    @Override
    protected float getScale() {
        // Maps the 600-unit design width onto the surface. A 400-px surface gives 0.667, so a
        // point at 180 layout units lands at 120 px.
        return (float) mWidth / 600;
    }

    @Override
    public void changeSurface() {
        Resources resources = mContext.getResources();

        // The locker sits low and right of centre at (365, 510) layout units with 0.8 for the
        // fifth argument, where most other areas here pass 0.5.
        mLocker.setAreaParameters(365 * mScale, 510 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.8f);
        // The toggle uses the pixel centre of the surface directly, so it is not scaled by mScale.
        mToggle.setAreaParameters(mWidth / 2.0f, mHeight / 2.0f, this.mScale, TOUCH_AREA_SIZE, 0.5f);

        mWBatteryMobile.setAreaParameters(420 * mScale, 420 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
        mWBatteryWatch.setAreaParameters(180 * mScale, 420 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);

        // The center widget is at (300, 420), below the screen centre. drawNow uses the same point
        // as the pivot of the sub-dial hand.
        mWidgetLeft.setAreaParameters(180 * mScale, 300 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetCenter.setAreaParameters(300 * mScale, 420 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetRight.setAreaParameters(420 * mScale, 300 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);

        // All three widgets get the same icon and text offsets, so they look alike at each
        // position.
        mWidgetLeft.setIconDisplayOffset(0, -20, 0, 35);
        mWidgetCenter.setIconDisplayOffset(0, -20, 0 , 35);
        mWidgetRight.setIconDisplayOffset(0, -20, 0, 35);

        mWidgetLeft.setTextDisplayOffset(10, -5,  35);
        mWidgetCenter.setTextDisplayOffset(10, -5, 35);
        mWidgetRight.setTextDisplayOffset(10, -5, 35);

        // Scale needles
        mHoursScaledBitmap = Bitmap.createScaledBitmap(mHoursBitmap, (int) (mHoursBitmap.getWidth() * this.mScale), (int) (mHoursBitmap.getHeight() * this.mScale), true);
        mHoursAScaledBitmap = Bitmap.createScaledBitmap(mHoursABitmap, (int) (mHoursABitmap.getWidth() * this.mScale), (int) (mHoursABitmap.getHeight() * this.mScale), true);
        mHoursBScaledBitmap = Bitmap.createScaledBitmap(mHoursBBitmap, (int) (mHoursBBitmap.getWidth() * this.mScale), (int) (mHoursBBitmap.getHeight() * this.mScale), true);
        mHoursShScaledBitmap = Bitmap.createScaledBitmap(mHoursShBitmap, (int) (mHoursShBitmap.getWidth() * this.mScale), (int) (mHoursShBitmap.getHeight() * this.mScale), true);

        mMinutesScaledBitmap = Bitmap.createScaledBitmap(mMinutesBitmap, (int) (mMinutesBitmap.getWidth() * this.mScale), (int) (mMinutesBitmap.getHeight() * this.mScale), true);
        mMinutesAScaledBitmap = Bitmap.createScaledBitmap(mMinutesABitmap, (int) (mMinutesABitmap.getWidth() * this.mScale), (int) (mMinutesABitmap.getHeight() * this.mScale), true);
        mMinutesBScaledBitmap = Bitmap.createScaledBitmap(mMinutesBBitmap, (int) (mMinutesBBitmap.getWidth() * this.mScale), (int) (mMinutesBBitmap.getHeight() * this.mScale), true);
        mMinutesShScaledBitmap = Bitmap.createScaledBitmap(mMinutesShBitmap, (int) (mMinutesShBitmap.getWidth() * this.mScale), (int) (mMinutesShBitmap.getHeight() * this.mScale), true);

        mSecondsScaledBitmap = Bitmap.createScaledBitmap(mSecondsBitmap, (int) (mSecondsBitmap.getWidth() * this.mScale), (int) (mSecondsBitmap.getHeight() * this.mScale), true);
        mSecondsShScaledBitmap = Bitmap.createScaledBitmap(mSecondsShBitmap, (int) (mSecondsShBitmap.getWidth() * this.mScale), (int) (mSecondsShBitmap.getHeight() * this.mScale), true);
        mSecondsAScaledBitmap = Bitmap.createScaledBitmap(mSecondsABitmap, (int) (mSecondsABitmap.getWidth() * this.mScale), (int) (mSecondsABitmap.getHeight() * this.mScale), true);
        mSeconds2ScaledBitmap = Bitmap.createScaledBitmap(mSeconds2Bitmap, (int) (mSeconds2Bitmap.getWidth() * this.mScale), (int) (mSeconds2Bitmap.getHeight() * this.mScale), true);


        // The icons are decoded again on each call. Only their scaled copies are kept.
        Bitmap mPhoneBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.smallphone)).getBitmap();
        Bitmap mWatchBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.smallwatch)).getBitmap();
        mWatchSmallScaledBitmap = Bitmap.createScaledBitmap(mWatchBitmap, (int) (mWatchBitmap.getWidth() * this.mScale), (int) (mWatchBitmap.getHeight() * this.mScale), true);
        mPhoneSmallScaledBitmap = Bitmap.createScaledBitmap(mPhoneBitmap, (int) (mPhoneBitmap.getWidth() * this.mScale), (int) (mPhoneBitmap.getHeight() * this.mScale), true);


        // Set background pictures sizes
        TypedArray array = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
        BitmapDrawable mBgDrawable = (BitmapDrawable) array
                .getDrawable(mBgIdx);
        array.recycle();
        Bitmap mBgBitmap = mBgDrawable.getBitmap();
        this.mBgScaledBitmap = Bitmap.createScaledBitmap(mBgBitmap, (int) (mBgBitmap.getWidth() * this.mScale), (int) (mBgBitmap.getHeight() * this.mScale), true);

        // The last entry of pic_arrays means no picture. With 5 entries and mPictIdx = 4, no
        // bitmap is built and mPictScaledBitmap keeps its earlier value. Both branches recycle the
        // array exactly once.
        array = mContext.getResources().obtainTypedArray(R.array.pic_arrays);
        if (mPictIdx != array.length() - 1) {
            BitmapDrawable mPictDrawable = (BitmapDrawable) array
                    .getDrawable(mPictIdx);
            array.recycle();
            Bitmap mPictBitmap = mPictDrawable.getBitmap();
            this.mPictScaledBitmap = Bitmap.createScaledBitmap(mPictBitmap, (int) (mPictBitmap.getWidth() * this.mScale), (int) (mPictBitmap.getHeight() * this.mScale), true);
        } else {
            array.recycle();
        }

        // Stroke widths in layout units. On a 400-px surface the 6-unit center sub-dial hand is 4
        // px wide.
        mTickCadranBigPaint.setStrokeWidth(6 * this.mScale);
        mTickSmallPaint.setStrokeWidth(2 * this.mScale);
        mTickCadranSmallPaint.setStrokeWidth(2 * this.mScale);
        mTickVerySmallPaint.setStrokeWidth(1 * this.mScale);
        mTickCadranVerySmallPaint.setStrokeWidth(1 * this.mScale);
        mTickColoredBattBigPaint.setStrokeWidth(8 * this.mScale);
        mTickUnColoredBattBigPaint.setStrokeWidth(8 * this.mScale);
        mSubDialArcPaint.setStrokeWidth(3 * this.mScale);

        // Text sizes scale by mWidth / 320 rather than mScale. On a 400-px surface the ratio is
        // 1.25, so a 20-px dimension becomes 25 px.
        float ratio = (float) mWidth / 320;
        Logger.d(TAG, "changeSurface: ratio = " + ratio);
        mTwelveTipsPaint.setTextSize(resources.getDimension(R.dimen.mTwelveTipsPaint) * ratio);
        mDigitalSecondsPaint.setTextSize(resources.getDimension(R.dimen.mDigitalSecondsPaint) * ratio);
        mTextBatteryPaint.setTextSize(resources.getDimension(R.dimen.mTextBatteryPaint) * ratio);
        mDigitalHourPaint.setTextSize(resources.getDimension(R.dimen.mDigitalHourPaint) * ratio);
        mDatePaint.setTextSize(resources.getDimension(R.dimen.mDatePaint) * ratio);
        mDateOnlyDPaint.setTextSize(resources.getDimension(R.dimen.mDateOnlyDPaint) * ratio);
        mDateOnlyMPaint.setTextSize(resources.getDimension(R.dimen.mDateOnlyMPaint) * ratio);
        mTzPaint.setTextSize(resources.getDimension(R.dimen.mTzPaint) * ratio);
        mWidgetTextPaint.setTextSize(resources.getDimension(R.dimen.mWidgetTextPaint) * ratio);
        mCandranTextPaint.setTextSize(resources.getDimension(R.dimen.mCandranTextPaint) * ratio);
        mTitlePaint.setTextSize(resources.getDimension(R.dimen.mTitlePaint) * ratio);
        mSecondTitlePaint.setTextSize(resources.getDimension(R.dimen.mSecondTitlePaint) * ratio);
        mShortcutPaint.setTextSize(resources.getDimension(R.dimen.mShortcutPaint) * ratio);
    }

    /**
     * Called only when BG_BLEND_COLOR changes. The new filter reaches the screen only after the
     * cached background is regenerated.
     */
    private void setBgBlenderColor() {
        // -1 is also opaque white, so choosing white removes the filter instead of overlaying
        // white.
        if (mInteractiveBlendBgColor == -1) {
            mBlenderBgPaint.setColorFilter(null);
        } else {
            mBlenderBgPaint.setColorFilter(new PorterDuffColorFilter(mInteractiveBlendBgColor, PorterDuff.Mode.OVERLAY));
        }
    }

    /**
     * Every set*Color helper uses the same test: non-full ambient (getAmbientFull() != 2) uses
     * mAmbientColor, and otherwise the interactive colour is used. A value of 2 is what makes
     * ambient keep the full interactive look throughout this class.
     */
    private void setBgColor() {
        if (isInAmbientMode() && mConfig.getAmbientFull() != 2) {
            // With the filter removed, the digital and picture overlays keep their own pixel
            // colours in ambient.
            mBackgroundDigitalPaint.setColorFilter(null);
            mShortcutPaint.setColor(mAmbientColor);
            mSubDialArcPaint.setColor(mAmbientColor);
            mTickVerySmallPaint.setColor(mAmbientColor);
            mTickColoredBattBigPaint.setColor(mAmbientColor);
            // Same alpha cap as in the constructor. Opaque white becomes 0x88ffffff.
            mTickUnColoredBattBigPaint.setColor(mAmbientColor & 0x88ffffff);
            mPicPaint.setColorFilter(null);
        } else {
            LightingColorFilter lightingColorFilter = new LightingColorFilter(mInteractiveColor, 0x00000000);
            mBackgroundDigitalPaint.setColorFilter(lightingColorFilter);
            mShortcutPaint.setColor(mInteractiveColor);
            mSubDialArcPaint.setColor(mInteractiveColor);
            mTickVerySmallPaint.setColor(mInteractiveColor);
            mTickColoredBattBigPaint.setColor(mInteractiveColor);
            mTickUnColoredBattBigPaint.setColor(mInteractiveColor & 0x88ffffff);
            mPicPaint.setColorFilter(lightingColorFilter);
        }
    }

    /**
     * Recolours all text tied to the time: digital hours and seconds, AM/PM, the date variants and
     * the second-timezone line.
     */
    private void setHourColor() {
        if (isInAmbientMode() && mConfig.getAmbientFull() != 2) {
            mTzPaint.setColor(mAmbientColor);
            mDatePaint.setColor(mAmbientColor);
            mDateOnlyDPaint.setColor(mAmbientColor);
            mDateOnlyMPaint.setColor(mAmbientColor);
            mTwelveTipsPaint.setColor(mAmbientColor);
            mDigitalSecondsPaint.setColor(mAmbientColor);
            mDigitalHourPaint.setColor(mAmbientColor);
        } else {
            mTzPaint.setColor(mHourColor);
            mDatePaint.setColor(mHourColor);
            mDateOnlyDPaint.setColor(mHourColor);
            mDateOnlyMPaint.setColor(mHourColor);
            mTwelveTipsPaint.setColor(mHourColor);
            mDigitalSecondsPaint.setColor(mHourColor);
            mDigitalHourPaint.setColor(mHourColor);
        }
    }

    /**
     * Recolours the widget and battery text and icons and the sub-dial ticks and label. Icons are
     * recoloured through a new multiplying filter, not setColor.
     */
    private void setDigitalTextColor() {
        if (isInAmbientMode() && mConfig.getAmbientFull() != 2) {
            LightingColorFilter colorFilter = new LightingColorFilter(mAmbientColor, 0x00000000);
            mCandranTextPaint.setColor(mAmbientColor);
            mTickCadranSmallPaint.setColor(mAmbientColor);
            mTickCadranVerySmallPaint.setColor(mAmbientColor);
            mWidgetTextPaint.setColor(mAmbientColor);
            mWidgetPicPaint.setColorFilter(colorFilter);
            mBattPicPaint.setColorFilter(colorFilter);
            mTextBatteryPaint.setColor(mAmbientColor);
        } else {
            LightingColorFilter colorFilter = new LightingColorFilter(mDigitalTextColor, 0x00000000);
            mCandranTextPaint.setColor(mDigitalTextColor);
            mTickCadranSmallPaint.setColor(mDigitalTextColor);
            mTickCadranVerySmallPaint.setColor(mDigitalTextColor);
            mWidgetPicPaint.setColorFilter(colorFilter);
            mWidgetTextPaint.setColor(mDigitalTextColor);
            mBattPicPaint.setColorFilter(colorFilter);
            mTextBatteryPaint.setColor(mDigitalTextColor);
        }
    }

    /**
     * Ticks get the colour through setColor, while the hand colour layers get it through a
     * multiplying filter on mNeedlesColoredPaint.
     */
    private void setElementsColor() {
        if (isInAmbientMode() && mConfig.getAmbientFull() != 2) {
            mTickSmallPaint.setColor(mAmbientColor);
            mTickCadranBigPaint.setColor(mAmbientColor);
            LightingColorFilter lightingColorFilter = new LightingColorFilter(mAmbientColor, 0x00000000);
            mNeedlesColoredPaint.setColorFilter(lightingColorFilter);
        } else {
            LightingColorFilter lightingColorFilter = new LightingColorFilter(mElementsColor, 0x00000000);
            mNeedlesColoredPaint.setColorFilter(lightingColorFilter);
            mTickCadranBigPaint.setColor(mElementsColor);
            mTickSmallPaint.setColor(mElementsColor);
        }
    }

    /**
     * In non-full ambient the background fill is forced to opaque black, whatever mBgPlainColor
     * holds.
     */
    private void setBgPlainColor() {
        if (isInAmbientMode() && mConfig.getAmbientFull() != 2) {
            mBackgroundPaint.setColor(0xff000000);
        } else {
            mBackgroundPaint.setColor(mBgPlainColor);
        }
    }


    @Override
    public boolean updateUiForKey(IInteractiveAreaUser interactiveAreaUser, String configKey, int configValue) {
        if (configKey.equals("BACKGROUND_SW")) {
            // Only the value 1 means on. Any other value, 0 or otherwise, turns it off.
            mBgIsPlainColor = (configValue == 1);
            return true;
        }

        if (configKey.equals("NO_DIGITAL")) {
            mNoDigital = (configValue == 1);
            return true;
        }

        if (configKey.equals("BACKGROUND_COL")) {
            // Setters run only when the value changes, so sending the same colour twice does no
            // work.
            if (configValue != mBgPlainColor) {
                Logger.d(TAG, "updateUiForKey: mBgPlainColor value=" + configValue);
                mBgPlainColor = configValue;
                setBgPlainColor();
            }
            return true;
        }

        if (configKey.equals("BACKGROUND_IDX")) {
            // Only flags the old bitmap for recycling. The reload waits for the next
            // generateBackground call.
            if (mBgIdx != configValue) {
                mBgIdx = configValue;
                mNeedRecycleBg = true;
                Logger.d(TAG, "updateUiForKey: Update Bg");
            }
            return true;
        }

        if (configKey.equals("PICT_IDX")) {
            if (mPictIdx != configValue) {
                mPictIdx = configValue;
                mNeedRecyclePict = true;
                Logger.d(TAG, "updateUiForKey: Update Pict");
            }
            return true;
        }

        if (configKey.equals("BG_COLOR")) {
            if (configValue != mInteractiveColor) {
                Logger.d(TAG, "updateUiForKey: mInteractiveColor value=" + configValue);
                mInteractiveColor = configValue;
                setBgColor();
            }
            return true;
        }

        if (configKey.equals("HOUR_COLOR")) {
            if (configValue != mHourColor) {
                Logger.d(TAG, "updateUiForKey: mHourColor value=" + configValue);
                mHourColor = configValue;
                setHourColor();
            }
            return true;
        }

        if (configKey.equals("DIGIT_TEXT_COLOR")) {
            if (configValue != mDigitalTextColor) {
                Logger.d(TAG, "updateUiForKey: mDigitalTextColor value=" + configValue);
                mDigitalTextColor = configValue;
                setDigitalTextColor();
            }
            return true;
        }

        if (configKey.equals("ELEMENTS_COLOR")) {
            if (configValue != mElementsColor) {
                Logger.d(TAG, "updateUiForKey: mElementsColor value=" + configValue);
                mElementsColor = configValue;
                setElementsColor();
            }
            return true;
        }

        if (configKey.equals("BG_BLEND_COLOR")) {
            if (configValue != mInteractiveBlendBgColor) {
                Logger.d(TAG, "updateUiForKey: mInteractiveBlendBgColor value=" + configValue);
                mInteractiveBlendBgColor = configValue;
                setBgBlenderColor();
            }
            return true;
        }

        // A shortcut change also asks interactiveAreaUser to recompute the watch face style after
        // the new type is set.
        if (configKey.equals("SHORTCUT_TLEFT")) {
            mShortcutTLeft.setType(configValue);
            interactiveAreaUser.computeWatchFaceStyle();
            return true;
        }
        if (configKey.equals("SHORTCUT_TRIGHT")) {
            mShortcutTRight.setType(configValue);
            interactiveAreaUser.computeWatchFaceStyle();
            return true;
        }
        if (configKey.equals("SHORTCUT_BRIGHT")) {
            mShortcutBRight.setType(configValue);
            interactiveAreaUser.computeWatchFaceStyle();
            return true;
        }
        if (configKey.equals("SHORTCUT_BLEFT")) {
            mShortcutBLeft.setType(configValue);
            interactiveAreaUser.computeWatchFaceStyle();
            return true;
        }
        // Widget types are taken only when not running as a widget. Otherwise these keys reach the
        // superclass.
        if (!mIsWidget) {
            switch (configKey) {
                case "WIDGET_LEFT":
                    mWidgetLeft.setType(configValue);
                    return true;
                case "WIDGET_CENTER":
                    mWidgetCenter.setType(configValue);
                    return true;
                case "WIDGET_RIGHT":
                    mWidgetRight.setType(configValue);
                    return true;
                default:
                    break;
            }
        }


        return super.updateUiForKey(interactiveAreaUser, configKey, configValue);
    }

    @Override
    public void updateForAmbientMode(boolean ambientMode) {
        if (ambientMode) {
            setElementsColor();
            setDigitalTextColor();
            setBgColor();
            setHourColor();
            setBgPlainColor();
            LightingColorFilter lightingColorFilter = new LightingColorFilter(mAmbientColor, 0x00000000);
            mNeedlesPaint.setColorFilter(lightingColorFilter);

            // Update antialias
            if (mLowBitAmbient) {
                mTickColoredBattBigPaint.setAntiAlias(false);
                mTickUnColoredBattBigPaint.setAntiAlias(false);
                mSubDialPaint.setAntiAlias(false);
                mSubDialArcPaint.setAntiAlias(false);
                mTickCadranBigPaint.setAntiAlias(false);
                mBackgroundPaint.setAntiAlias(false);
                mWidgetTextPaint.setAntiAlias(false);
                mCandranTextPaint.setAntiAlias(false);
                mWidgetPicPaint.setAntiAlias(false);
                mTextBatteryPaint.setAntiAlias(false);
                mDigitalHourPaint.setAntiAlias(false);
                mDigitalSecondsPaint.setAntiAlias(false);
                mTwelveTipsPaint.setAntiAlias(false);
                mDatePaint.setAntiAlias(false);
                mDateOnlyDPaint.setAntiAlias(false);
                mDateOnlyMPaint.setAntiAlias(false);
                mTitlePaint.setAntiAlias(false);
                mSecondTitlePaint.setAntiAlias(false);
                mShortcutPaint.setAntiAlias(false);
                mTickSmallPaint.setAntiAlias(false);
                mTickCadranSmallPaint.setAntiAlias(false);
                mTickVerySmallPaint.setAntiAlias(false);
                mTickCadranVerySmallPaint.setAntiAlias(false);
            }
        } else {
            setElementsColor();
            setDigitalTextColor();
            setBgColor();
            setHourColor();
            setBgPlainColor();
            mNeedlesPaint.setColorFilter(null);

            mTickColoredBattBigPaint.setAntiAlias(true);
            mTickUnColoredBattBigPaint.setAntiAlias(true);
            mSubDialPaint.setAntiAlias(true);
            mSubDialArcPaint.setAntiAlias(true);
            mTickCadranBigPaint.setAntiAlias(true);
            mBackgroundPaint.setAntiAlias(true);
            mWidgetTextPaint.setAntiAlias(true);
            mCandranTextPaint.setAntiAlias(true);
            mWidgetPicPaint.setAntiAlias(true);
            mTwelveTipsPaint.setAntiAlias(true);
            mDigitalSecondsPaint.setAntiAlias(true);
            mTextBatteryPaint.setAntiAlias(true);
            mDigitalHourPaint.setAntiAlias(true);
            mDatePaint.setAntiAlias(true);
            mDateOnlyDPaint.setAntiAlias(true);
            mDateOnlyMPaint.setAntiAlias(true);
            mTzPaint.setAntiAlias(true);
            mTitlePaint.setAntiAlias(true);
            mSecondTitlePaint.setAntiAlias(true);
            mShortcutPaint.setAntiAlias(true);
            mTickSmallPaint.setAntiAlias(true);
            mTickCadranSmallPaint.setAntiAlias(true);
            mTickVerySmallPaint.setAntiAlias(true);
            mTickCadranVerySmallPaint.setAntiAlias(true);
        }
    }

    @Override
    public void setRound(boolean isRound) {
        super.setRound(isRound);
        if (isRound) {
            mShortcutTLeft.setAreaParameters(110 * mScale, 110 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutTRight.setAreaParameters(mWidth - 110 * mScale, 110 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutBLeft.setAreaParameters(110 * mScale, mHeight - 110 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutBRight.setAreaParameters(mWidth - 110 * mScale, mHeight - 110 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
        } else {
            mShortcutTLeft.setAreaParameters(79 * mScale, 79 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutTRight.setAreaParameters(mWidth - 79 * mScale, 79 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutBLeft.setAreaParameters(79 * mScale, mHeight - 79 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
            mShortcutBRight.setAreaParameters(mWidth - 79 * mScale, mHeight - 79 * mScale, this.mScale, TOUCH_AREA_SIZE, 0.5f);
        }

        Resources resources = mContext.getResources();

        Drawable mBgAmbDrawable;
        Drawable mBgDigitDrawable;
        Drawable mBgColoredDrawable;
        // Chooses the round or square overlay set. All three are then scaled by mScale, so mScale
        // must already be current.
        if (mIsRound) {
            mBgAmbDrawable = resources.getDrawable(R.drawable.bgambient);
            mBgDigitDrawable = resources.getDrawable(R.drawable.bgdigital);
            mBgColoredDrawable = resources.getDrawable(R.drawable.bgcolored);
        } else {
            mBgAmbDrawable = resources.getDrawable(R.drawable.bgambientsq);
            mBgDigitDrawable = resources.getDrawable(R.drawable.bgdigitalsq);
            mBgColoredDrawable = resources.getDrawable(R.drawable.bgcoloredsq);
        }
        Bitmap mBgAmbBitmap = ((BitmapDrawable) mBgAmbDrawable).getBitmap();
        mBgAmbScaledBitmap = Bitmap.createScaledBitmap(mBgAmbBitmap, (int) (mBgAmbBitmap.getWidth() * this.mScale), (int) (mBgAmbBitmap.getHeight() * this.mScale), true);

        Bitmap mBgDigitBitmap = ((BitmapDrawable) mBgDigitDrawable).getBitmap();
        mBgDigitScaledBitmap = Bitmap.createScaledBitmap(mBgDigitBitmap, (int) (mBgDigitBitmap.getWidth() * this.mScale), (int) (mBgDigitBitmap.getHeight() * this.mScale), true);

        Bitmap mBgColoredBitmap = ((BitmapDrawable) mBgColoredDrawable).getBitmap();
        mBgColoredScaledBitmap = Bitmap.createScaledBitmap(mBgColoredBitmap, (int) (mBgColoredBitmap.getWidth() * this.mScale), (int) (mBgColoredBitmap.getHeight() * this.mScale), true);
    }


    @Override
    public void needGenerateBackgroundAmbient() {
        if (mGenBgAmbient != null) {
            mGenBgAmbient.recycle();
            mGenBgAmbient = null;
        }
    }


    @Override
    public void needGenerateBackgroundInteractive() {
        // Same as the ambient case, but for the interactive cache.
        if (mGenBgInteractive != null) {
            mGenBgInteractive.recycle();
            mGenBgInteractive = null;
        }
    }

    @Override
    protected void drawNow(Canvas canvas) {
        int ambientLayer = mConfig.getAmbientFull();
        boolean interactiveLayer = !isInAmbientMode();

        if (interactiveLayer) {
            if (mGenBgInteractive == null) {
                mGenBgInteractive = generateBackground(true);
            }
            canvas.drawBitmap(mGenBgInteractive, 0, 0, null);
        } else {
            if (mGenBgAmbient == null) {
                // The ambient cache gets the full interactive look only when ambientLayer is 2. It
                // is built once, so a later change to ambientLayer needs
                // needGenerateBackgroundAmbient to take effect.
                mGenBgAmbient = generateBackground(ambientLayer == 2);
            }
            canvas.drawBitmap(mGenBgAmbient, 0, 0, null);
        }

        // Setup some variables
        final float mCenterX = mWidth / 2.0f;
        final float mCenterY = mHeight / 2.0f;
        int milliSeconds = mTime.getMilliSeconds();
        int seconds = mTime.getSeconds();
        int minutes = mTime.getMinutes();
        int hours = mTime.getHours();
        float angle;

        String format;
        if (mConfig.getLeadingZero()) {
            // With a leading zero 9:05 shows as 09:05, and without one as 9:05. Minutes always
            // have two digits.
            format = "%02d:%02d";
        } else {
            format = "%d:%02d";
        }

        float timezoneOffsetY = 0;

        // When a second timezone is shown, every text block here moves up 8 layout units to make
        // room for its line.
        if (mConfig.getSecondTimezone() != 0) {
            // Shift everything upwards
            timezoneOffsetY = -8 * mScale;
        }

        // The digital block shows in interactive mode, in full ambient, or in any ambient mode
        // when getDigitalAmb() is set.
        if (interactiveLayer || mConfig.getAmbientFull() == 2 || mConfig.getDigitalAmb()) {

            if (!mNoDigital) {
                // Actual time
                String mTextToDisplay = String.format(format, (mConfig.getTwelveMode() ?
                        (hours == 0 ? 12 : hours > 12 ? hours - 12 : hours)
                        : hours), minutes);
                String mSecondsToDisplay = String.format("%02d", seconds);

                // The measured width places AM/PM and the seconds 5 layout units beyond each half
                // of the centred time.
                float mDisplayedTextWidth = Utils.getWidthFromString(mTextToDisplay, mDigitalHourPaint);

                canvas.drawText(mTextToDisplay, mCenterX, 178 * mScale + timezoneOffsetY, mDigitalHourPaint);
                // With seconds hidden, AM/PM takes the seconds slot on the right. With seconds
                // shown, AM/PM moves to the left side, using the right-aligned paint.
                if (mConfig.getHideSeconds()) {
                    if (mConfig.getTwelveMode()) {
                        if (hours < 12) {
                            canvas.drawText("AM", mCenterX + mScale * 5 + mDisplayedTextWidth / 2, 178 * mScale + timezoneOffsetY, mDigitalSecondsPaint);
                        } else {
                            canvas.drawText("PM", mCenterX + mScale * 5 + mDisplayedTextWidth / 2, 178 * mScale + timezoneOffsetY, mDigitalSecondsPaint);
                        }
                    }
                } else {
                    // Seconds text appears only in interactive mode and not as a widget, because
                    // ambient frames do not come every second.
                    if (interactiveLayer) {
                        if (!mIsWidget) {
                            canvas.drawText(mSecondsToDisplay, mCenterX + mScale * 5 + mDisplayedTextWidth / 2, 178 * mScale + timezoneOffsetY, mDigitalSecondsPaint);
                        }
                    }

                    if (mConfig.getTwelveMode()) {
                        if (hours < 12) {
                            canvas.drawText("AM", mCenterX - mScale * 5 - mDisplayedTextWidth / 2, 178 * mScale + timezoneOffsetY, mTwelveTipsPaint);
                        } else {
                            canvas.drawText("PM", mCenterX - mScale * 5 - mDisplayedTextWidth / 2, 178 * mScale + timezoneOffsetY, mTwelveTipsPaint);
                        }
                    }
                }
            }

            if (mConfig.getSecondTimezone() != 0) {
                // A value of 0 turns the feature off, so the value is one-based into
                // R.array.timezones: 1 picks the first entry. A value above the array length would
                // throw ArrayIndexOutOfBoundsException.
                TimeZone mSecondTz = TimeZone.getTimeZone(mContext.getResources().getStringArray(R.array.timezones)[mConfig.getSecondTimezone() - 1]);
                // Reads the current system time in that zone, not mTime, so this line can differ
                // from the main time while mTime is being driven separately.
                Calendar c = Calendar.getInstance(mSecondTz);
                int timezoneHours = c.get(Calendar.HOUR_OF_DAY);
                int timezoneMinutes = c.get(Calendar.MINUTE);
                // The city is the last part of the zone ID with underscores turned into spaces.
                // America/New_York gives New York.
                String[] currentName = mSecondTz.getID().split("/");
                String currentCity = currentName[currentName.length - 1].replace("_", " ");
                String mSecondTzString;

                if (mConfig.getTwelveMode()) {
                    mSecondTzString = String.format(format, (timezoneHours == 0 ? 12 : (timezoneHours > 12 ? timezoneHours - 12 : timezoneHours)), timezoneMinutes);
                    if (timezoneHours < 12) {
                        mSecondTzString += " AM";
                    } else {
                        mSecondTzString += " PM";
                    }
                } else {
                    mSecondTzString = String.format(format, timezoneHours, timezoneMinutes);
                }
                // Names longer than 16 characters are cut to their first 12 plus a dot. Names of
                // 13 to 16 characters stay whole.
                if (currentCity.length() > 16) {
                    canvas.drawText(mSecondTzString + " - " + currentCity.toUpperCase().substring(0, 12) + ".", mCenterX, 242 * mScale + timezoneOffsetY, mTzPaint);
                } else {
                    canvas.drawText(mSecondTzString + " - " + currentCity.toUpperCase(), mCenterX, 242 * mScale + timezoneOffsetY, mTzPaint);
                }
            }
        }

        if (interactiveLayer || mConfig.getAmbientFull() == 2 || mConfig.getDateAmb()) {
            // Without the digital time, the date splits into a day line at 180 and a month line at
            // 210. Otherwise a single full date sits at 210.
            if (mNoDigital) {
                canvas.drawText(Utils.getWatchDate(mConfig.getSmallDate(), mConfig.getForcedUsDate()).toUpperCase(), mCenterX, 180 * mScale + timezoneOffsetY, mDateOnlyDPaint);
                canvas.drawText(Utils.getWatchMonth(mConfig.getSmallDate(), mConfig.getEuropeanDate(), mConfig.getForcedUsDate()).toUpperCase(), mCenterX, 210 * mScale + timezoneOffsetY, mDateOnlyMPaint);
            } else {
                canvas.drawText(Utils.getFullWatchDate(mConfig.getSmallDate(), mConfig.getEuropeanDate(), mConfig.getForcedUsDate()).toUpperCase(), mCenterX, 210 * mScale + timezoneOffsetY, mDatePaint);
            }
        }

        // The watch battery does not wait for mDataReady. The phone battery needs phone data, and
        // in ambient it also needs ambientLayer to be nonzero.
        if (interactiveLayer || ambientLayer == 2 || mConfig.getBatteryAmb()) {
            // Battery info
            if (!mConfig.getHideBattW()) {
                canvas.drawText(mWBatteryWatch.getAsText(mWidgetFormatter), 180 * mScale, 444 * mScale, mTextBatteryPaint);
                // The icon is centred on (180, 404) layout units and the percentage text sits on
                // baseline 444 below it.
                canvas.drawBitmap(mWatchSmallScaledBitmap, 180 * mScale - mWatchSmallScaledBitmap.getWidth() / 2.0f, 404 * mScale - mWatchSmallScaledBitmap.getHeight() / 2.0f, mBattPicPaint);
            }
            if (!mConfig.getHideBattM() && mDataReady.get()) {
                if (interactiveLayer || ambientLayer != 0) {
                    canvas.drawText(mWBatteryMobile.getAsText(mWidgetFormatter), 420 * mScale, 444 * mScale, mTextBatteryPaint);
                    canvas.drawBitmap(mPhoneSmallScaledBitmap, 420 * mScale - mPhoneSmallScaledBitmap.getWidth() / 2.0f, 404 * mScale - mPhoneSmallScaledBitmap.getHeight() / 2.0f, mBattPicPaint);
                }
            }
        }

        // Dial widgets are skipped entirely in ambient when ambientLayer is 0. When display
        // returns false, a plain 60-unit ring is drawn in its place.
        if (interactiveLayer || ambientLayer != 0) {
            if (!mWidgetRight.isNone() && mDataReady.get()) {
                if (!mWidgetRight.display(canvas, mWidgetFormatter, (interactiveLayer || ambientLayer == 2), mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint)) {
                    canvas.drawCircle(mWidgetRight.getPosX(), mWidgetRight.getPosY(), 60 * mScale, mSubDialArcPaint);
                }
            }

            // An empty center widget becomes a sub-dial with its own hand in interactive mode. As
            // a widget the hand shows minutes, so 12 min 30 s gives 75°. Otherwise it shows
            // seconds, and 15 s with smooth animation and 500 ms gives 93°.
            if (mWidgetCenter.isNone() && interactiveLayer) {
                canvas.drawCircle(mWidgetCenter.getPosX(), mWidgetCenter.getPosY(), 60 * mScale, mSubDialArcPaint);

                float offset = 420 * mScale;
                if (mIsWidget) {
                    angle = (minutes + seconds / 60f) * 6f;
                } else {
                    angle = seconds * 6f;
                    if (mConfig.getSmoothAnim() != 0) {
                        angle += milliSeconds * 6f / 1000;
                    }
                }

                // The hand is drawn pointing straight up from the pivot and then rotated, so 0° is
                // the 12 o'clock position. It is 45 layout units long.
                canvas.save();
                canvas.rotate(angle, mCenterX, offset);
                canvas.drawLine(mCenterX, offset, mCenterX, offset - 45 * mScale, mTickCadranBigPaint);
                canvas.restore();
            } else {
                // Also reached in ambient when the center widget is empty, in which case display
                // is called with its empty type.
                if (mDataReady.get()) {
                    if (!mWidgetCenter.display(canvas, mWidgetFormatter, (interactiveLayer || ambientLayer == 2), mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint)) {
                        canvas.drawCircle(mWidgetCenter.getPosX(), mWidgetCenter.getPosY(), 60 * mScale, mSubDialArcPaint);
                    }
                }
            }
            if (!mWidgetLeft.isNone()) {
                if (mDataReady.get()) {
                    if (!mWidgetLeft.display(canvas, mWidgetFormatter, (interactiveLayer || ambientLayer == 2), mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint)) {
                        canvas.drawCircle(mWidgetLeft.getPosX(), mWidgetLeft.getPosY(), 60 * mScale, mSubDialArcPaint);
                    }
                }
            }
        }

        if (!mConfig.getShortcutHide()) {
            if (interactiveLayer || mConfig.getAmbientFull() == 2 || mConfig.getAmbientDeco()) {
                // customize the rounded arc if it's the round watch or the square one, it's prettier ;-)
                float mArcAdder1 = mScale * 32;
                float mArcAdder2 = mScale * 18;
                if (!mIsRound) {
                    mArcAdder1 = mScale * 10;
                    mArcAdder2 = mScale * -4;
                }

                Path path1 = new Path();
                RectF oval1 = new RectF(mArcAdder1, mArcAdder1, mWidth - mArcAdder1, mWidth - mArcAdder1);
                // path1 runs from -20° through 40°, centred on 3 o'clock. path2 runs from 200°
                // back to 160°, centred on 9 o'clock, in the reverse direction.
                path1.addArc(oval1, -20, 40);
                Path path2 = new Path();
                RectF oval2 = new RectF(mArcAdder2, mArcAdder2, mWidth - mArcAdder2, mWidth - mArcAdder2);
                path2.addArc(oval2, 200, -40);

                canvas.save();
                // Turning -135° carries 3 o'clock to the top-left and 9 o'clock to the
                // bottom-right. Adding 90° leaves a net -45°, which carries them to the top-right
                // and bottom-left, so one pair of paths serves all four corners.
                canvas.rotate(-135.0f, mCenterX, mCenterY);
                mShortcutTLeft.displayAsTextOnPath(canvas, path1, 0, 0, mShortcutPaint);
                mShortcutBRight.displayAsTextOnPath(canvas, path2, 0, 0, mShortcutPaint);
                canvas.rotate(90.0f, mCenterX, mCenterY);
                mShortcutTRight.displayAsTextOnPath(canvas, path1, 0, 0, mShortcutPaint);
                mShortcutBLeft.displayAsTextOnPath(canvas, path2, 0, 0, mShortcutPaint);
                canvas.restore();
            }
        }

        if (mConfig.getLockerActivated()) {
            mLocker.display(canvas, mBattPicPaint);
        }

        // With the toggle on, everything except the hands has already been drawn and the hands are
        // left out.
        if (mToggle.get()) {
            return;
        }

        if (interactiveLayer || mConfig.getAmbientFull() == 2) {
            // Draw every needle
            if (mConfig.getNeedles()) {
                // The hour angle includes the minutes. At 3:30 the hour hand is at (3 + 0.5) × 30
                // = 105°.
                angle = ((hours % 12) + minutes / 60f) * 30f;
                // Hours - Shadow
                canvas.save();
                // The shadow rotates about a pivot 5 units down and right, and its bitmap moves by
                // the same amount, so it is a shifted copy of the hand.
                canvas.rotate(angle, mCenterX + 5 * mScale, mCenterY + 5 * mScale);
                canvas.drawBitmap(mHoursShScaledBitmap, mCenterX - mHoursShScaledBitmap.getWidth() / 2.0f + 5 * mScale, mCenterY - mHoursShScaledBitmap.getHeight() / 2.0f + 5 * mScale, mNeedlesPaint);
                canvas.restore();
                // Hours - Colored
                canvas.save();
                canvas.rotate(angle, mCenterX, mCenterY);
                canvas.drawBitmap(mHoursScaledBitmap, mCenterX - mHoursScaledBitmap.getWidth() / 2.0f, mCenterY - mHoursScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
                // The plain hand is drawn first and the B layer, tinted with the elements colour,
                // is drawn on top at the same position.
                canvas.drawBitmap(mHoursBScaledBitmap, mCenterX - mHoursBScaledBitmap.getWidth() / 2.0f, mCenterY - mHoursBScaledBitmap.getHeight() / 2.0f, mNeedlesColoredPaint);
                canvas.restore();
                // Minutes
                angle = (minutes + seconds / 60f) * 6f;
                // Minutes - Shadow
                canvas.save();
                canvas.rotate(angle, mCenterX + 5 * mScale, mCenterY + 5 * mScale);
                canvas.drawBitmap(mMinutesShScaledBitmap, mCenterX - mMinutesShScaledBitmap.getWidth() / 2.0f + 5 * mScale, mCenterY - mMinutesShScaledBitmap.getHeight() / 2.0f + 5 * mScale, mNeedlesPaint);
                canvas.restore();
                // Minutes - Colored
                canvas.save();
                canvas.rotate(angle, mCenterX, mCenterY);
                canvas.drawBitmap(mMinutesScaledBitmap, mCenterX - mMinutesScaledBitmap.getWidth() / 2.0f, mCenterY - mMinutesScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
                canvas.drawBitmap(mMinutesBScaledBitmap, mCenterX - mMinutesBScaledBitmap.getWidth() / 2.0f, mCenterY - mMinutesBScaledBitmap.getHeight() / 2.0f, mNeedlesColoredPaint);
                canvas.restore();
                // Seconds
                if (!mIsWidget && interactiveLayer) {
                    angle = seconds * 6f;

                    if (mConfig.getSmoothAnim() != 0) {
                        // Smooth mode adds 0.006° per millisecond, so 15 s and 500 ms gives 93°
                        // instead of 90°.
                        angle += milliSeconds * 6f / 1000;
                    }
                    canvas.save();
                    canvas.rotate(angle, mCenterX + 5 * mScale, mCenterY + 5 * mScale);
                    canvas.drawBitmap(mSecondsShScaledBitmap, mCenterX + 5 * mScale - mSecondsShScaledBitmap.getWidth() / 2.0f, mCenterY + 5 * mScale - mSecondsShScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
                    canvas.restore();
                    // Seconds - Colored
                    canvas.save();
                    canvas.rotate(angle, mCenterX, mCenterY);
                    canvas.drawBitmap(mSecondsScaledBitmap, mCenterX - mSecondsScaledBitmap.getWidth() / 2.0f, mCenterY - mSecondsScaledBitmap.getHeight() / 2.0f, mNeedlesColoredPaint);
                    canvas.restore();
                } else {
                    // Seconds2 - Colored
                    canvas.drawBitmap(mSeconds2ScaledBitmap, mCenterX - mSeconds2ScaledBitmap.getWidth() / 2.0f, mCenterY - mSeconds2ScaledBitmap.getHeight() / 2.0f, mNeedlesColoredPaint);
                }
            }
        } else {
            // Draw every needle
            if (mConfig.getNeedlesAmb()) {
                // Hours
                angle = ((hours % 12) + minutes / 60f) * 30f;
                // Hours - Shadow
                canvas.save();
                canvas.rotate(angle, mCenterX + 5 * mScale, mCenterY + 5 * mScale);
                canvas.drawBitmap(mHoursShScaledBitmap, mCenterX - mHoursShScaledBitmap.getWidth() / 2.0f + 5 * mScale, mCenterY - mHoursShScaledBitmap.getHeight() / 2.0f + 5 * mScale, mNeedlesPaint);
                canvas.restore();
                // Hours - Ambient
                canvas.save();
                canvas.rotate(angle, mCenterX, mCenterY);
                canvas.drawBitmap(mHoursAScaledBitmap, mCenterX - mHoursAScaledBitmap.getWidth() / 2.0f, mCenterY - mHoursAScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
                canvas.restore();
                // Minutes
                angle = (minutes + seconds / 60f) * 6f;
                // Minutes - Shadow
                canvas.save();
                canvas.rotate(angle, mCenterX + 5 * mScale, mCenterY + 5 * mScale);
                canvas.drawBitmap(mMinutesShScaledBitmap, mCenterX - mMinutesShScaledBitmap.getWidth() / 2.0f + 5 * mScale, mCenterY - mMinutesShScaledBitmap.getHeight() / 2.0f + 5 * mScale, mNeedlesPaint);
                canvas.restore();
                // Minutes - Ambient
                canvas.save();
                canvas.rotate(angle, mCenterX, mCenterY);
                canvas.drawBitmap(mMinutesAScaledBitmap, mCenterX - mMinutesAScaledBitmap.getWidth() / 2.0f, mCenterY - mMinutesAScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
                canvas.restore();
                // Seconds - Ambient
                canvas.drawBitmap(mSecondsAScaledBitmap, mCenterX - mSecondsAScaledBitmap.getWidth() / 2.0f, mCenterY - mSecondsAScaledBitmap.getHeight() / 2.0f, mNeedlesPaint);
            }
        }
    }

    /**
     * Builds a full-surface ARGB_8888 bitmap that the caller caches. It first applies any pending
     * background or picture change, then draws the static layers for the interactive or
     * full-ambient look, or only the ambient decoration. It reads the overlay bitmaps built in
     * setRound, so setRound must have run before it.
     */
    private Bitmap generateBackground(boolean isInteractiveMode) {
        Bitmap newBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas mainScreen = new Canvas(newBitmap);

        Logger.d(TAG, "generateBackground: ");

        // Setup some variables
        final float mCenterX = (float) mWidth / 2;

        // A pending index change recycles the old scaled background. The reload just below then
        // picks up the new mBgIdx.
        if (mNeedRecycleBg) {
            if (mBgScaledBitmap != null) {
                mBgScaledBitmap.recycle();
            }
            mBgScaledBitmap = null;
            mNeedRecycleBg = false;
        }

        if (mBgScaledBitmap == null) {
            TypedArray array = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
            BitmapDrawable mBgDrawable = (BitmapDrawable) array
                    .getDrawable(mBgIdx);
            array.recycle();
            Bitmap mBgBitmap = mBgDrawable.getBitmap();
            this.mBgScaledBitmap = Bitmap.createScaledBitmap(mBgBitmap, (int) (mBgBitmap.getWidth() * this.mScale), (int) (mBgBitmap.getHeight() * this.mScale), true);
        }

        if (mNeedRecyclePict) {
            if (mPictScaledBitmap != null) {
                mPictScaledBitmap.recycle();
            }
            mPictScaledBitmap = null;
            mNeedRecyclePict = false;
        }

        if (mPictScaledBitmap == null) {
            TypedArray array = mContext.getResources().obtainTypedArray(R.array.pic_arrays);
            // When the last picture index is selected, mPictScaledBitmap stays null. The picture
            // draw below is then skipped, and each regeneration reads the TypedArray again.
            if (mPictIdx != array.length() - 1) {
                BitmapDrawable mPictDrawable = (BitmapDrawable) array
                        .getDrawable(mPictIdx);
                array.recycle();
                Bitmap mPictBitmap = mPictDrawable.getBitmap();
                this.mPictScaledBitmap = Bitmap.createScaledBitmap(mPictBitmap, (int) (mPictBitmap.getWidth() * this.mScale), (int) (mPictBitmap.getHeight() * this.mScale), true);
            } else {
                array.recycle();
            }
        }

        // The base fill covers the whole bitmap and uses the plain colour, or black in non-full
        // ambient.
        mainScreen.drawRect(0, 0, mainScreen.getWidth(), mainScreen.getHeight(), mBackgroundPaint);

        if (isInteractiveMode || mConfig.getAmbientFull() == 2) {
            if (!mBgIsPlainColor) {
                mainScreen.drawBitmap(mBgScaledBitmap, 0, 0, mBlenderBgPaint);
            }

            if (mPictScaledBitmap != null) {
                // The picture is centred horizontally with its top edge at 39 layout units.
                mainScreen.drawBitmap(mPictScaledBitmap, mCenterX - mPictScaledBitmap.getWidth() / 2.0f, mScale * 39, mPicPaint);
            }

            // The digital overlay takes the interactive tint, and the coloured overlay uses the
            // hands' elements-colour filter.
            mainScreen.drawBitmap(mBgDigitScaledBitmap, 0, 0, mBackgroundDigitalPaint);
            mainScreen.drawBitmap(mBgColoredScaledBitmap, 0, 0, mNeedlesColoredPaint);

            if (!mConfig.getHideBattM()) {
                // Dark 35-unit discs go behind each battery readout that is not hidden.
                mainScreen.drawCircle(mWBatteryMobile.getPosX(), mWBatteryMobile.getPosY(), mScale * 35, mSubDialPaint);
            }
            if (!mConfig.getHideBattW()) {
                mainScreen.drawCircle(mWBatteryWatch.getPosX(), mWBatteryWatch.getPosY(), mScale * 35, mSubDialPaint);
            }
            // The face name is drawn only when it is non-empty, at baseline 510. The fixed credit
            // line sits at 528.
            if (mConfig.getWfName().length() > 0) {
                mainScreen.drawText(mConfig.getWfName(), mCenterX, mScale * 510, mTitlePaint);
            }
            if (mConfig.getBrandName()) {
                mainScreen.drawText("BY THEMA", mCenterX, 528 * mScale, mSecondTitlePaint);
            }

            // Print ticks
            printTick(mainScreen, true);

            // Side dial discs are drawn only for widgets with a type. The center disc is always
            // drawn because an empty center becomes the sub-dial.
            if (!mWidgetRight.isNone()) {
                mainScreen.drawCircle(mWidgetRight.getPosX(), mWidgetRight.getPosY(), mScale * 60, mSubDialPaint);
            }

            mainScreen.drawCircle(mWidgetCenter.getPosX(), mWidgetCenter.getPosY(), mScale * 60, mSubDialPaint);

            if (!mWidgetLeft.isNone()) {
                mainScreen.drawCircle(mWidgetLeft.getPosX(), mWidgetLeft.getPosY(), mScale * 60, mSubDialPaint);
            }

            if (mWidgetCenter.isNone()) {
                // The sub-dial label matches what drawNow's small hand shows: minutes as a widget
                // and seconds otherwise.
                if (mIsWidget) {
                    displayCadran(mainScreen, mCenterX, 420 * mScale, 58 * mScale, "min");
                } else {
                    displayCadran(mainScreen, mCenterX, 420 * mScale, 58 * mScale, "sec");
                }
            }

        } else {
            if (mConfig.getAmbientDeco()) {
                // Print ambient background
                mainScreen.drawBitmap(mBgAmbScaledBitmap, 0, 0, mWidgetPicPaint);
                printTick(mainScreen, false);
            }
        }

        return newBitmap;
    }

    /**
     * Draws 60 ticks around (centerX, centerY), plus a hub disc and a label. The angle runs
     * clockwise from 12 o'clock, because x uses sin and y subtracts cos. Every fifth tick is long,
     * from radius-18 to radius-4 units. The others run from radius-18 to radius-8. With radius 58,
     * long ticks span 40 to 54 units and short ones 40 to 50.
     */
    private void displayCadran(Canvas mainScreen, float centerX, float centerY, float radius, String label) {
        final int mTickCount = 60;
        float tickInset1 = 4 * mScale;
        float tickInset2 = 18 * mScale;
        final float innerTickRadius1 = radius - tickInset1;
        final float innerTickRadius2 = radius - tickInset2;
        double tickRotation;

        // Print ticks
        tickInset1 = 8 * mScale;
        tickInset2 = 18 * mScale;
        float outerTickRadius1 = radius - tickInset1;
        float outerTickRadius2 = radius - tickInset2;

        for (int tickIndex = 0; tickIndex < mTickCount; tickIndex++) {
            tickRotation = (float) (tickIndex * Math.PI * 2 / mTickCount);
            float tickRadius1;
            float tickRadius2;
            float innerX = (float) Math.sin(tickRotation);
            float innerY = (float) Math.cos(tickRotation);
            if (tickIndex % 5 == 0) {
                tickRadius1 = innerTickRadius2;
                tickRadius2 = innerTickRadius1;
                mainScreen.drawLine(centerX + innerX * tickRadius1, centerY - innerY * tickRadius1, centerX + innerX * tickRadius2, centerY - innerY * tickRadius2, mTickCadranSmallPaint);
            } else {
                tickRadius1 = outerTickRadius2;
                tickRadius2 = outerTickRadius1;
                mainScreen.drawLine(centerX + innerX * tickRadius1, centerY - innerY * tickRadius1, centerX + innerX * tickRadius2, centerY - innerY * tickRadius2, mTickCadranVerySmallPaint);
            }
        }

        // Draw the center
        mainScreen.drawCircle(centerX, centerY, 10 * mScale, mTickCadranSmallPaint);

        // Draw text
        mainScreen.drawText(label, centerX, centerY + 30 * mScale, mCandranTextPaint);
    }

    /**
     * Draws the main dial ticks: 240 positions around a circle on round screens, or four edges of
     * 60 on square ones. Major ticks span 16 to 28 layout units in from the edge, and minor ticks
     * span 22 to 28. No tick is drawn at an hour position.
     */
    private void printTick(Canvas mainScreen, boolean printByLayer) {
        final float mCenterX = (float) mWidth / 2;
        final float mCenterY = (float) mHeight / 2;
        final float mTickX1 = mCenterX;
        final float mTickX12 = mCenterX;
        // Tick radii, measured from the center
        final float mTickY1 = mCenterY - 16 * mScale;
        final float mTickY12 = mCenterY - 28 * mScale;
        final float mTickX2 = mCenterX;
        final float mTickX22 = mCenterX;
        final float mTickY2 = mCenterY - 22 * mScale;
        final float mTickY22 = mCenterY - 28 * mScale;


        if (mIsRound) {
            // ticks for round screens
            for (int tickIndex = 0; tickIndex < 240; tickIndex++) {
                float tickRotation = (float) (tickIndex * Math.PI * 2 / 240);
                float innerX = (float) Math.sin(tickRotation);
                float innerY = (float) Math.cos(tickRotation);
                if (tickIndex % 4 == 0) {
                    if (tickIndex % 5 != 0) {
                        if ((tickIndex > 40) && (tickIndex < 80)) {
                            mainScreen.drawLine(mTickX12 + innerX * mTickY12, mCenterY - innerY * mTickY12, mTickX1 + innerX * mTickY1, mCenterY - innerY * mTickY1, mTickSmallPaint);
                        } else {
                            // When shortcuts are shown, indices 20–39, 80–99, 140–159 and 200–219
                            // are left empty. These are the 30°–58.5° bands around each diagonal,
                            // where drawNow bends the shortcut labels. For indices below 20,
                            // floor(i / 20) - 1 is -1, whose remainder is not 0, so those ticks
                            // are drawn.
                            if (mConfig.getShortcutHide() || (((Math.floor((float) tickIndex / 20) - 1) % 3) != 0)) {
                                mainScreen.drawLine(mTickX12 + innerX * mTickY12, mCenterY - innerY * mTickY12, mTickX1 + innerX * mTickY1, mCenterY - innerY * mTickY1, mTickSmallPaint);
                            }
                        }
                    }
                } else if ((tickIndex % 20) < 17 && (tickIndex % 20) > 3) {
                    if ((tickIndex > 40) && (tickIndex < 80)) {
                        mainScreen.drawLine(mTickX22 + innerX * mTickY22, mCenterY - innerY * mTickY22, mTickX2 + innerX * mTickY2, mCenterY - innerY * mTickY2, mTickVerySmallPaint);
                    } else {
                        if (mConfig.getShortcutHide() || (((Math.floor((float) tickIndex / 20) - 1) % 3) != 0)) {
                            mainScreen.drawLine(mTickX22 + innerX * mTickY22, mCenterY - innerY * mTickY22, mTickX2 + innerX * mTickY2, mCenterY - innerY * mTickY2, mTickVerySmallPaint);
                        }
                    }
                }
            }
        } else {
            mainScreen.save();
            // Starting at 210 makes step 0 on each side land on an hour index: 0 at the top
            // centre, then 60, 120 and 180 after each 90° turn.
            int tickIndex = 240 - 30;

            // One side of the square per pass, 60 ticks each
            for (int j = 0; j < 4; j++) {
                for (int step = -30; step < 30; step++) {
                    // tan projects each angle onto a straight edge. Step 10 is 15° and moves the
                    // tick by tan(15°) ≈ 0.268 of its distance. Step ±30 reaches 45°, the corner.
                    float innerX = (float) Math.tan((float) (step * Math.PI * 2 / 240));
                    if (tickIndex % 4 == 0) {
                        if (tickIndex % 5 != 0) {
                            mainScreen.drawLine(mTickX1 + innerX * mTickY1, mCenterY - mTickY1, mTickX12 + innerX * mTickY12, mCenterY - mTickY12, mTickSmallPaint);
                        }
                    } else {
                        if ((tickIndex % 20) < 17 && (tickIndex % 20) > 3) {
                            mainScreen.drawLine(mTickX2 + innerX * mTickY2, mCenterY - mTickY2, mTickX22 + innerX * mTickY22, mCenterY - mTickY22, mTickVerySmallPaint);
                        }
                    }
                    // The index wraps from 239 to 0 partway through the top edge, keeping the %4,
                    // %5 and %20 tests aligned with the round layout.
                    if (++tickIndex == 240) {
                        tickIndex = 0;
                    }
                }
                // Rotating about the centre brings the next edge to the top, so the same top-edge
                // drawing covers all four sides.
                mainScreen.rotate(90.0f, mCenterX, mCenterY);
            }
            mainScreen.restore();
        }
    }


}
