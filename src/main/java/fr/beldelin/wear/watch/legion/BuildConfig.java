package fr.beldelin.wear.watch.legion;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "fr.beldelin.wear.watch.legion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wear1";
  public static final int VERSION_CODE = 122111421;
  public static final String VERSION_NAME = "1.22.11.1421";
}
