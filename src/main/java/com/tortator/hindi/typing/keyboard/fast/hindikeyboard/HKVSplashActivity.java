/*
 * Runs the launch screen: it looks up the device's country from a JSON endpoint, posts that
 * country and the package name to a config endpoint, and stores the reply's '@'-separated fields
 * as ad, placement and update preferences in the shared PrefsHolder store. Control runs onCreate,
 * then fetchCountryName, then fetchAdConfig, then, either directly or through an app-open ad's
 * callback, proceedAfterDelay, which posts launchRunnable 3000 ms later. The runnable picks the
 * next screen from onboarding flags and keyboard state, shows the splash ad and finishes.
 * loadSplashAd prepares ads once the config is committed, and showSplashAd later shows one; both
 * branch on the same stored isSplash value. Two preference handles are used: this activity's own
 * prefs for tutorial, language and custAdWidth, and PrefsHolder for click counts and config.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.base.BaseActivity;
import com.base.HKVAndroidUtilites;
import com.base.HKVAppLanguageActivity;
import com.intro.activity.HKVWelcomeActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.AdManager;
import com.manager.InternetChecker;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HKVSplashActivity extends BaseActivity {
    /**
     * Static, so other screens can read it. fetchCountryName resets it to "" each time and sets it
     * only when the lookup reply parses and has a country field, so after a failed or malformed
     * lookup it stays "".
     */
    public static String countryName = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private InputMethodManager inputMethodManager;
    AdManager adManager;

    /**
     * onCreate replaces this instance before anything is posted, so proceedAfterDelay and
     * onBackPressed both act on that replacement, and removeCallbacks can find the posted
     * launchRunnable.
     */
    Handler handler = new Handler();
    /**
     * Checks run in a fixed order, and the first unmet step wins: tutorial not done opens the
     * welcome screen; otherwise this keyboard not default opens the keypad setup screen; otherwise
     * no app language chosen opens the language screen; otherwise the main screen. Exactly one
     * activity is started per run.
     */
    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            if (!HKVSplashActivity.this.prefs.getBoolean("flagTutorial", false)) {
                intent = new Intent(HKVSplashActivity.this, HKVWelcomeActivity.class);
                HKVSplashActivity.this.startActivity(intent);
            } else if (!HKVSplashActivity.this.isKeyboardSelected()) {
                intent = new Intent(HKVSplashActivity.this, HKVSetKeypadKeyBoardActivityGreen.class);
                HKVSplashActivity.this.startActivity(intent);
            } else if (!HKVSplashActivity.this.prefs.getBoolean("IsAppLangDone", false)) {
                HKVSplashActivity.this.startActivity(new Intent(HKVSplashActivity.this, HKVAppLanguageActivity.class).putExtra("isFromHome", false));
            } else {
                intent = new Intent(HKVSplashActivity.this, HKVMain_Start.class);
                HKVSplashActivity.this.startActivity(intent);
            }

            // Runs after the next screen is started but before finish, while this activity is
            // still alive to be passed to openUrl.
            showSplashAd();

            // Finishing removes the splash from the back stack, so back from the next screen does
            // not return here.
            HKVSplashActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake during the network lookups and the 3000 ms wait; onDestroy
        // clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hkv_activity_splash);

        // Built with the application context and kept for the whole splash, because fetchAdConfig
        // loads ads through it and showSplashAd later shows them.
        adManager = new AdManager(getApplicationContext());

        handler = new Handler();
        // Obtained before any network work, so isKeyboardSelected has it by the time
        // launchRunnable runs; a null service there counts as "not selected".
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Bounds the running click counter: a value of 1000 or more goes back to 0, while 999 is
        // kept as is.
        if (PrefsHolder.prefs.getInt("TotalClickCount", 0) >= 1000) {
            PrefsHolder.editor.putInt("TotalClickCount", 0);
        }
        // The flush runs whether or not a reset happened, so any other pending puts on the shared
        // PrefsHolder.editor are written here as well.
        PrefsHolder.editor.apply();
        PrefsHolder.editor.commit();

        // This activity reads the tutorial and language flags through its own handle on
        // prefName, separate from PrefsHolder.
        this.prefs = getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        String state = Environment.getExternalStorageState();
        // Runs before the network chain starts and receives the handle just opened, together with
        // the current external storage state string.
        AppData.initAppData(this.getApplicationContext(), state, this.prefs);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Integer division gives one fifth of the screen width in pixels: 1080 px stores 216, and
        // 1081 px also stores 216.
        int width = displayMetrics.widthPixels;
        prefsEditor.putInt("custAdWidth", width / 5);
        prefsEditor.apply();
        prefsEditor.commit();

        // Starts the asynchronous chain and returns at once, so the splash layout stays on screen
        // while the requests run.
        fetchCountryName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // onStart forces loadOnResume to false while the splash is visible; only on destroy does
        // it take the configured isLoadOnResume value. That value comes from config field 40 and
        // defaults to false if no config was ever stored.
        PrefKeys.loadOnResume = PrefsHolder.prefs.getBoolean("isLoadOnResume", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the resume-time ad loading off for as long as the splash is on screen.
        PrefKeys.loadOnResume = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Stops a launch already scheduled by proceedAfterDelay, so leaving with back does not
            // open the next screen afterwards; if config arrives later, proceedAfterDelay sees
            // isFinishing and posts nothing.
            handler.removeCallbacks(launchRunnable);
        } catch (Exception e) {
        }
        finish();
    }

    private void fetchAdConfig(String ctry) {
        // When offline, no request is made and the launch goes ahead on whatever config an earlier
        // run stored.
        if (InternetChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", "" + getPackageName());
            // The country is sent even when empty, because fetchCountryName passes "" whenever its
            // lookup fails.
            params.put("Country_Name", ctry);
            String configAddress = getResources().getString(R.string.fetch1) + InternetChecker.configPath + ".php";

            client.post("https://" + configAddress, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The body is read as '@'-separated positional fields, and each index is
                        // bound to one fixed preference key, so the server's field order and this
                        // code must change together. A body with fewer than 53 fields throws on
                        // the first missing index; the catch below still calls proceedAfterDelay,
                        // so the launch goes on, but the commit further down is skipped and the
                        // puts already made are dropped with the shared editor.
                        String data[] = new String(response).split("@", -1);

                        // The -1 limit keeps trailing empty fields, so a body ending "x@@" gives
                        // three entries, "x", "" and "". Blank trailing values therefore reach the
                        // else fallbacks instead of running past the end of the array. Every field
                        // follows the same rule: a trimmed non-blank value is stored, otherwise a
                        // fallback.
                        if (!data[0].trim().equals("")) {
                            PrefsHolder.editor.putString("isSplash", data[0].trim());
                        } else {
                            // "none" matches none of the values loadSplashAd and showSplashAd test
                            // for ("admob", "true", "adx", "ad-adx"), so a blank field means no
                            // splash ad.
                            PrefsHolder.editor.putString("isSplash", "none");
                        }

                        if (!data[1].trim().equals("")) {
                            PrefsHolder.editor.putString("AAppId", data[1].trim());
                        } else {
                            // Ad unit ids fall back to the values bundled as string resources
                            // rather than to "none", so the matching ad type can still load.
                            PrefsHolder.editor.putString("AAppId", getResources().getString(R.string.AAppId));
                        }

                        if (!data[2].trim().equals("")) {
                            PrefsHolder.editor.putString("AOpen", data[2].trim());
                        } else {
                            PrefsHolder.editor.putString("AOpen", getResources().getString(R.string.AOpen));
                        }

                        // Boolean.parseBoolean yields true only for "true" in any letter case;
                        // "1", "yes" or "on" are all stored as false.
                        if (!data[3].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAOpen", Boolean.parseBoolean(data[3].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAOpen", false);
                        }

                        if (!data[4].trim().equals("")) {
                            PrefsHolder.editor.putString("ABanner", data[4].trim());
                        } else {
                            PrefsHolder.editor.putString("ABanner", getResources().getString(R.string.ABanner));
                        }

                        if (!data[5].trim().equals("")) {
                            PrefsHolder.editor.putString("AFull", data[5].trim());
                        } else {
                            PrefsHolder.editor.putString("AFull", getResources().getString(R.string.AFull));
                        }

                        if (!data[6].trim().equals("")) {
                            PrefsHolder.editor.putString("ANative", data[6].trim());
                        } else {
                            PrefsHolder.editor.putString("ANative", getResources().getString(R.string.ANative));
                        }

                        if (!data[7].trim().equals("")) {
                            PrefsHolder.editor.putString("AReward", data[7].trim());
                        } else {
                            PrefsHolder.editor.putString("AReward", getResources().getString(R.string.AReward));
                        }

                        if (!data[8].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowABanner", Boolean.parseBoolean(data[8].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowABanner", false);
                        }

                        if (!data[9].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAFull", Boolean.parseBoolean(data[9].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAFull", false);
                        }

                        if (!data[10].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowANative", Boolean.parseBoolean(data[10].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowANative", false);
                        }

                        if (!data[11].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAReward", Boolean.parseBoolean(data[11].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAReward", false);
                        }

                        if (!data[12].trim().equals("")) {
                            PrefsHolder.editor.putString("AxBanner", data[12].trim());
                        } else {
                            PrefsHolder.editor.putString("AxBanner", getResources().getString(R.string.AxBanner));
                        }

                        if (!data[13].trim().equals("")) {
                            PrefsHolder.editor.putString("AxFull", data[13].trim());
                        } else {
                            PrefsHolder.editor.putString("AxFull", getResources().getString(R.string.AxFull));
                        }

                        if (!data[14].trim().equals("")) {
                            PrefsHolder.editor.putString("AxNative", data[14].trim());
                        } else {
                            PrefsHolder.editor.putString("AxNative", getResources().getString(R.string.AxNative));
                        }

                        if (!data[15].trim().equals("")) {
                            PrefsHolder.editor.putString("AxReward", data[15].trim());
                        } else {
                            PrefsHolder.editor.putString("AxReward", getResources().getString(R.string.AxReward));
                        }

                        if (!data[16].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAxBanner", Boolean.parseBoolean(data[16].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAxBanner", false);
                        }

                        if (!data[17].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAxFull", Boolean.parseBoolean(data[17].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAxFull", false);
                        }

                        if (!data[18].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAxNative", Boolean.parseBoolean(data[18].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAxNative", false);
                        }

                        if (!data[19].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAxReward", Boolean.parseBoolean(data[19].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAxReward", false);
                        }

                        if (!data[20].trim().equals("")) {
                            PrefsHolder.editor.putString("IntroBanner", data[20].trim());
                        } else {
                            // From here the placement keys fall back to "none" instead of to a
                            // bundled resource.
                            PrefsHolder.editor.putString("IntroBanner", "none");
                        }

                        if (!data[21].trim().equals("")) {
                            PrefsHolder.editor.putString("IntroFull", data[21].trim());
                        } else {
                            PrefsHolder.editor.putString("IntroFull", "none");
                        }

                        if (!data[22].trim().equals("")) {
                            PrefsHolder.editor.putString("CopyBanner", data[22].trim());
                        } else {
                            PrefsHolder.editor.putString("CopyBanner", "none");
                        }

                        if (!data[23].trim().equals("")) {
                            PrefsHolder.editor.putString("CopyFull", data[23].trim());
                        } else {
                            PrefsHolder.editor.putString("CopyFull", "none");
                        }

                        if (!data[24].trim().equals("")) {
                            PrefsHolder.editor.putString("ExtraBanner", data[24].trim());
                        } else {
                            PrefsHolder.editor.putString("ExtraBanner", "none");
                        }

                        if (!data[25].trim().equals("")) {
                            PrefsHolder.editor.putString("ExtraFull", data[25].trim());
                        } else {
                            PrefsHolder.editor.putString("ExtraFull", "none");
                        }

                        if (!data[26].trim().equals("")) {
                            PrefsHolder.editor.putString("HomeBanner", data[26].trim());
                        } else {
                            PrefsHolder.editor.putString("HomeBanner", "none");
                        }

                        if (!data[27].trim().equals("")) {
                            PrefsHolder.editor.putString("HomeFull", data[27].trim());
                        } else {
                            PrefsHolder.editor.putString("HomeFull", "none");
                        }

                        if (!data[28].trim().equals("")) {
                            PrefsHolder.editor.putString("BackNative", data[28].trim());
                        } else {
                            PrefsHolder.editor.putString("BackNative", "none");
                        }

                        if (!data[29].trim().equals("")) {
                            PrefsHolder.editor.putString("DownloadBanner", data[29].trim());
                        } else {
                            PrefsHolder.editor.putString("DownloadBanner", "none");
                        }

                        if (!data[30].trim().equals("")) {
                            PrefsHolder.editor.putString("DowloadFull", data[30].trim());
                        } else {
                            PrefsHolder.editor.putString("DowloadFull", "none");
                        }

                        if (!data[31].trim().equals("")) {
                            PrefsHolder.editor.putString("SettingBanner", data[31].trim());
                        } else {
                            PrefsHolder.editor.putString("SettingBanner", "none");
                        }

                        if (!data[32].trim().equals("")) {
                            PrefsHolder.editor.putString("SettingFull", data[32].trim());
                        } else {
                            PrefsHolder.editor.putString("SettingFull", "none");
                        }

                        if (!data[33].trim().equals("")) {
                            PrefsHolder.editor.putString("AllBanner", data[33].trim());
                        } else {
                            PrefsHolder.editor.putString("AllBanner", "none");
                        }

                        if (!data[34].trim().equals("")) {
                            PrefsHolder.editor.putString("AllFull", data[34].trim());
                        } else {
                            PrefsHolder.editor.putString("AllFull", "none");
                        }

                        if (!data[35].trim().equals("")) {
                            PrefsHolder.editor.putString("AllNative", data[35].trim());
                        } else {
                            PrefsHolder.editor.putString("AllNative", "none");
                        }

                        if (!data[36].trim().equals("")) {
                            PrefsHolder.editor.putString("AllOtherFull", data[36].trim());
                        } else {
                            PrefsHolder.editor.putString("AllOtherFull", "none");
                        }

                        if (!data[37].trim().equals("")) {
                            PrefsHolder.editor.putString("AllOtherNative", data[37].trim());
                        } else {
                            PrefsHolder.editor.putString("AllOtherNative", "none");
                        }

                        if (!data[38].trim().equals("")) {
                            // Integer.parseInt throws on non-numeric text such as "4x"; that jumps
                            // to the catch, exactly like a body that is too short. A blank field
                            // stores 4.
                            PrefsHolder.editor.putInt("ClickCount", Integer.parseInt(data[38].trim()));
                        } else {
                            PrefsHolder.editor.putInt("ClickCount", 4);
                        }

                        if (!data[39].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowAppOpenInSplash", Boolean.parseBoolean(data[39].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowAppOpenInSplash", false);
                        }

                        if (!data[40].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isLoadOnResume", Boolean.parseBoolean(data[40].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isLoadOnResume", false);
                        }

                        if (!data[41].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowOnBack", Boolean.parseBoolean(data[41].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowOnBack", false);
                        }

                        if (!data[42].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isPremiumConcept", Boolean.parseBoolean(data[42].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isPremiumConcept", false);
                        }

                        if (!data[43].trim().equals("")) {
                            PrefsHolder.editor.putString("AllReward", data[43].trim());
                        } else {
                            PrefsHolder.editor.putString("AllReward", "none");
                        }

                        if (!data[44].trim().equals("")) {
                            PrefsHolder.editor.putString("OpenUrl", data[44].trim());
                        } else {
                            PrefsHolder.editor.putString("OpenUrl", "none");
                        }

                        if (!data[45].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isOpenUrl", Boolean.parseBoolean(data[45].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isOpenUrl", false);
                        }


                        if (!data[46].trim().equals("")) {
                            PrefsHolder.editor.putBoolean("isShowCopyBtn", Boolean.parseBoolean(data[46].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean("isShowCopyBtn", false);
                        }

                        if (!data[47].trim().equals("")) {
                            PrefsHolder.editor.putBoolean(PrefKeys.KEY_47, Boolean.parseBoolean(data[47].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean(PrefKeys.KEY_47, false);
                        }
                        if (!data[48].trim().equals("")) {
                            PrefsHolder.editor.putBoolean(PrefKeys.KEY_48, Boolean.parseBoolean(data[48].trim()));
                        } else {
                            PrefsHolder.editor.putBoolean(PrefKeys.KEY_48, false);
                        }

                        if (!data[49].trim().equals("")) {
                            PrefsHolder.editor.putString(PrefKeys.versionCode, data[49].trim());
                        } else {
                            // A blank version field is stored as "", which replaces any version
                            // stored by a previous run.
                            PrefsHolder.editor.putString(PrefKeys.versionCode, "");
                        }

                        // This is the only field with no else branch: a blank value leaves
                        // whatever was stored under forceUpdate before.
                        if (!data[50].trim().equals("")) {
                            PrefsHolder.editor.putBoolean(PrefKeys.forceUpdate, Boolean.parseBoolean(data[50].trim()));
                        }

                        if (!data[51].trim().equals("")) {
                            PrefsHolder.editor.putString(PrefKeys.updatePackage, data[51].trim());
                        } else {
                            // Both package-name fields fall back to this app's own package name.
                            PrefsHolder.editor.putString(PrefKeys.updatePackage, getPackageName());
                        }

                        if (!data[52].trim().equals("")) {
                            PrefsHolder.editor.putString(PrefKeys.KEY_52, data[52].trim());
                        } else {
                            PrefsHolder.editor.putString(PrefKeys.KEY_52, getPackageName());
                        }

                        // commit writes synchronously, so the reads just below and inside
                        // loadSplashAd see the values stored in this reply.
                        PrefsHolder.editor.commit();
                        PrefsHolder.editor.apply();

                        // Uses the value just committed, which is either the server's id or the
                        // bundled resource.
                        updateAppId(PrefsHolder.prefs.getString("AAppId", getResources().getString(R.string.AAppId)));

                        // Both interstitial kinds are loaded before loadSplashAd decides which of
                        // them to prepare for the splash.
                        adManager.loadFullAd(getApplicationContext());
                        adManager.loadAxFullAd(getApplicationContext());
                        loadSplashAd();

                        // The app-open ad is shown only when the device is still online and both
                        // isShowAOpen and isShowAppOpenInSplash are true. proceedAfterDelay is
                        // passed as the callback, so the 3000 ms wait starts only when showAd
                        // invokes it.
                        if (InternetChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext()) && PrefsHolder.prefs.getBoolean("isShowAOpen", false) && PrefsHolder.prefs.getBoolean("isShowAppOpenInSplash", false)) {
                            HKVAppClass.instance.showAd(HKVSplashActivity.this, () -> proceedAfterDelay());
                        } else {
                            proceedAfterDelay();
                        }
                    } catch (Exception e) {
                        // A fresh editor replaces the shared one, and the puts this reply had
                        // queued are dropped; values from an earlier successful run stay in the
                        // store.
                        PrefsHolder.editor = PrefsHolder.prefs.edit();
                        proceedAfterDelay();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // An HTTP failure changes no preferences, so the screens that follow read the
                    // config left by the previous run, or their defaults.
                    proceedAfterDelay();
                }
            });
        } else {
            proceedAfterDelay();
        }
    }

    /**
     * Keyed on isSplash, with "blank" as the default when the key was never stored. "admob" or
     * "true" prepares the full ad; "adx" prepares the Ax ad; "ad-adx" prepares both. Any other
     * value, including "none", prepares nothing. These branches mirror showSplashAd, so a value
     * added to one needs the same case in the other.
     */
    private void loadSplashAd() {
        if (PrefsHolder.prefs.getString("isSplash", "blank").equals("admob") || PrefsHolder.prefs.getString("isSplash", "blank").equals("true")) {
            adManager.prepareFullAd(HKVSplashActivity.this, getApplicationContext());
        } else if (PrefsHolder.prefs.getString("isSplash", "blank").equals("adx")) {
            // When isOpenUrl is true, no Ax ad is prepared, because showSplashAd opens the URL in
            // its place.
            if (PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {

            } else {
                adManager.prepareAxFullAd(HKVSplashActivity.this, getApplicationContext());
            }

        } else if (PrefsHolder.prefs.getString("isSplash", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(HKVSplashActivity.this, getApplicationContext());
            if (PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {

            } else {
                adManager.prepareAxFullAd(HKVSplashActivity.this, getApplicationContext());
            }

        }
    }

    /**
     * Reads this package's ApplicationInfo with meta-data, then puts the given id into the
     * returned metaData bundle under the ads APPLICATION_ID key and logs what it now holds. Every
     * exception is swallowed, including a lookup failure or a null bundle when the manifest
     * declares no meta-data.
     */
    private void updateAppId(String appId) {
        try {
            final ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);

            // oldAppId is read but never used after this line.
            String oldAppId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
            Log.d("AppId", "ReNamed Found: " + appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

        } catch (Exception e) {
        }
    }

    /**
     * Called from launchRunnable after the config step has finished, so isSplash holds the latest
     * committed value or the one from an earlier run.
     */
    private void showSplashAd() {
        if (PrefsHolder.prefs.getString("isSplash", "blank").equals("admob") || PrefsHolder.prefs.getString("isSplash", "blank").equals("true")) {
            adManager.scheduleFullShow();
        } else if (PrefsHolder.prefs.getString("isSplash", "blank").equals("adx")) {
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.scheduleAxFullShow();
            } else {
                adManager.openUrl(HKVSplashActivity.this);
            }
        } else if (PrefsHolder.prefs.getString("isSplash", "blank").equals("ad-adx")) {
            // For "ad-adx", successive launches alternate through isSplashAds, which defaults to
            // true. Launch 1 shows the full ad and stores false; launch 2 shows the Ax ad (or
            // opens the URL) and stores true; launch 3 shows the full ad again.
            if (PrefsHolder.prefs.getBoolean("isSplashAds", true)) {
                adManager.scheduleFullShow();
                PrefsHolder.editor.putBoolean("isSplashAds", false);
            } else {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                    adManager.scheduleAxFullShow();
                } else {
                    adManager.openUrl(HKVSplashActivity.this);
                }
                PrefsHolder.editor.putBoolean("isSplashAds", true);
            }
            // Only the "ad-adx" branch changes a preference, so it is the only branch that
            // commits.
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        }

    }

    public void proceedAfterDelay() {
        // Every path through fetchCountryName and fetchAdConfig ends here, so the launch always
        // comes 3000 ms after the config step finishes, whether it succeeded or failed, unless
        // back has already closed the splash.
        if (isFinishing()) {
            return;
        }
        // Posted on the same handler that onBackPressed clears; each call queues one more launch,
        // so it must run only once per splash.
        this.handler.postDelayed(this.launchRunnable, 3000);
    }

    /**
     * Returns false without any lookup when the service is missing or reports no current input
     * method subtype. Otherwise it is true only when this package's input method is the system
     * default, as decided by isDefaultInputMethod.
     */
    public boolean isKeyboardSelected() {
        boolean isDefault = false;

        if (inputMethodManager == null || inputMethodManager.getCurrentInputMethodSubtype() == null) {
            return false;
        }

        if (HKVSplashActivity.this.isDefaultInputMethod(getApplicationContext(), inputMethodManager)) {
            isDefault = true;
        }

        return isDefault;
    }

    /**
     * Walks the input method list linearly and returns the first entry whose package equals
     * packageName, or null when none does.
     */
    public InputMethodInfo findInputMethodByPackage(String packageName, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }


    /**
     * Compares the found input method's id with the system DEFAULT_INPUT_METHOD setting. If that
     * setting is null, equals returns false, so a device with no recorded default counts as not
     * selected.
     */
    public boolean isDefaultInputMethod(Context context, InputMethodManager mInputMethodManager) {
        String packageName = context.getPackageName();
        InputMethodInfo imi = findInputMethodByPackage(packageName, mInputMethodManager);

        if (imi == null) {
            return false;
        } else {
            String defaultIme = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            return imi.getId().equals(defaultIme);
        }
    }

    /**
     * Every outcome of the lookup (parsed country, JSON error, or HTTP failure) calls
     * fetchAdConfig exactly once, so the chain always goes on to proceedAfterDelay.
     */
    public void fetchCountryName() {
        countryName = "";
        // The device id is stored in a static field on HKVAndroidUtilites before the request is
        // sent.
        HKVAndroidUtilites.deviceId = Settings.Secure.getString(getContentResolver(), "android_id");

        List<String> countryList = new ArrayList<>();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(HKVAndroidUtilites.ipInfoUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The reply bytes are decoded with the platform default charset before being
                // parsed as JSON.
                String country = new String(response);

                Log.d("getCountryName......", country);
                try {
                    JSONObject reader = new JSONObject(country);
                    // getString throws JSONException when the reply has no "country" key, so a
                    // reply without that key takes the same path as unparseable text and sends an
                    // empty country.
                    String cName = reader.getString("country");
                    countryName = cName;
                    fetchAdConfig(cName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    fetchAdConfig("");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                fetchAdConfig("");

            }
        });
    }

    /**
     * The base context is wrapped for the stored language before super, so the layout and the
     * string-resource fallbacks used later in this activity resolve in that language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String lang = BaseActivity.getLanguage(newBase);
        super.attachBaseContext(wrapContext(newBase, lang));
    }
}
