/*
 * Defines the string keys under which watch-face settings are stored and looked up: colors, a
 * picture index, widget and shortcut slots, and background choices. It also holds a public key as
 * three string fragments. The class has no methods, so other code reads these static fields
 * directly. Changing a key's string value changes which stored setting that key reaches.
 */
package fr.beldelin.wear.watch.common;

/**
 * Handle the config's registering keys.
 */
public class WatchFaceConfig {
	
	/**
	 * Google Play public key, split in three parts
	 */
	public static String base64EncodedPublicKey1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgmcweyOq0LGerlIAEVbZBSF4JX+zygLbR6QhNRqh0BL6VUakz/DuTjA4n8Vz8+KCR4uLNoBg5kyJ30RiC+pB6gL3f";
	public static String base64EncodedPublicKey2 = "Kdciiw9Z3JsAiSm8Au9iOUchD1olNGQXGpzTLtNz4uQfAIq848ATrfOA88M5wWCDrbkavMw/7E3en6NX4pgaomgtaZJdjJ4klYrxF6AiZZJmazp3q0VCn+3EEJKg/r";
	/**
	 * Unlike the final keys below, the three fragments are plain static fields, so any code can
	 * reassign them at runtime.
	 */
	public static String base64EncodedPublicKey3 = "uRaqtREgDQE9fMbObkdMtYJh7tM9UQ3ijWJgFcGWw/tWryZ+DECCN5XATGKy5GfxnUT2MlqIA4pwtE+uP8vS7GkutxI4AfXXM7RAZuG7pYw95Uo5TKpEAv3KnvMvFNQIDAQAB";
	
	//colors key
	public static final String KEY_DIGIT_TEXT_COLOR = "DIGIT_TEXT_COLOR";
	public static final String KEY_ELEMENTS_COLOR = "ELEMENTS_COLOR";
	public static final String KEY_HOUR_COLOR = "HOUR_COLOR";
	public static final String KEY_BG_COLOR = "BG_COLOR";
	public static final String KEY_BG_BLEND_COLOR = "BG_BLEND_COLOR";
	//pict
	public static final String KEY_PICT_IDX = "PICT_IDX";
	//widgets
	public static final String KEY_WIDGET_CENTER = "WIDGET_CENTER";
	public static final String KEY_NO_DIGITAL = "NO_DIGITAL";
	public static final String KEY_WIDGET_LEFT = "WIDGET_LEFT";
	public static final String KEY_WIDGET_RIGHT = "WIDGET_RIGHT";
	public static final String KEY_SHORTCUT_TLEFT = "SHORTCUT_TLEFT";
	public static final String KEY_SHORTCUT_TRIGHT = "SHORTCUT_TRIGHT";
	public static final String KEY_SHORTCUT_BLEFT = "SHORTCUT_BLEFT";
	public static final String KEY_SHORTCUT_BRIGHT = "SHORTCUT_BRIGHT";
	//background
	public static final String KEY_BACKGROUND_COL = "BACKGROUND_COL";
	/**
	 * Distinct from KEY_BG_COLOR: the two keys hold different strings, so they name separate
	 * stored settings.
	 */
	public static final String KEY_BACKGROUND_IDX = "BACKGROUND_IDX";
	public static final String KEY_BACKGROUND_SW = "BACKGROUND_SW";

}
