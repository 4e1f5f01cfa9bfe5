/*
 * Holds the preference file name, key and tag strings, plus process-wide flags. adReady starts
 * true and the interstitial content callbacks switch it, so it is false while an interstitial is
 * on screen and true otherwise.
 */
package com.manager;

public abstract class PrefKeys {
    public static String prefName = "APP_PREF_KEY";
    public static boolean tagged;
    public static boolean adReady = true;
    public static boolean loadOnResume;
    public static String admobTag = "ADMOB_TAG";
    public static String keyboardAds = "KEYBOARD_ADS";
    public static String customAds = "CUSTOM_ADS";

    public static String forceUpdate = "ForceUpdate";
    public static String versionCode = "VersionCode";
    public static String updatePackage = "UpdatePKg";
    public static String KEY_47 = "KEY_47";
    public static String KEY_48 = "KEY_48";
    public static String KEY_52 = "KEY_52";
}
