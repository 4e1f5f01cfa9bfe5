/*
 * Home screen with entries for GIFs, stickers, settings and themes. onCreate starts a background
 * load of the AppData sticker, category and GIF caches when any of them is missing, and fills the
 * banner container according to the "ExtraBanner" preference. The gif, sticker and settings
 * handlers call handleClickCount, which counts taps in preferences and on every ClickCount-th tap
 * prepares and then schedules a full-screen ad chosen by the "HomeFull" preference. Back restarts
 * HKVMain_Start in a cleared task.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.base.BaseActivity;
import com.zenvero.HKVStickerctivity;
import com.manager.AdManager;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

public class HKVKeyMainActivity extends BaseActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * The count is tested before it is incremented, so the very first tap (total 0) triggers an
     * ad. With the default ClickCount of 4, ads follow on totals 0, 4, 8 and so on. A stored
     * ClickCount of 0 would make the modulo throw ArithmeticException.
     */
    private void handleClickCount() {
        int totalClicks = PrefsHolder.prefs.getInt("TotalClickCount", 0);
        int clicksCount = PrefsHolder.prefs.getInt("ClickCount", 4);
        if (totalClicks % clicksCount == 0) {
            loadFullScreenAd();
            showHomeInterstitial();
        }
        PrefsHolder.editor.putInt("TotalClickCount", totalClicks + 1);
        PrefsHolder.editor.commit();
        PrefsHolder.editor.apply();
    }

    private void loadFullScreenAd() {
        // "admob" prepares the AdMob ad. "adx" prepares the Ad Manager ad unless isOpenUrl is set.
        // "ad-adx" prepares AdMob and also Ad Manager when isOpenUrl is unset. The default "blank"
        // matches none of these, so nothing is prepared.
        if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("admob")) {
            adManager.prepareFullAd(this, this);
        } else if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("adx")) {
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.prepareAxFullAd(this, this);
            }
        } else if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(this, this);
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.prepareAxFullAd(this, this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hkv_activity_key_main);
        prefs = getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        // The task starts only when a cache is null, but once running it also reloads any cache
        // that is empty.
        if (AppData.stickerMap == null || AppData.categories == null || AppData.gifMap == null) {
            new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        RelativeLayout bannerContainer = findViewById(R.id.ad_container);
        loadBannerAd(bannerContainer);

    }

    private void loadBannerAd(RelativeLayout bannerContainer) {
        // For "ad-adx" the ExtraBannerAds flag alternates between visits. It defaults to true, so
        // the first visit shows AdMob and stores false, and the next shows Ad Manager and stores
        // true. Any other value, including the default "none", hides and empties the container.
        if (prefs.getString("ExtraBanner", "none").equals("admob")) {
            adManager.loadNativeBanner(getApplicationContext(), this, bannerContainer);
        } else if (prefs.getString("ExtraBanner", "none").equals("adx")) {
            adManager.loadAxNativeBanner(getApplicationContext(), this, bannerContainer);
        } else if (prefs.getString("ExtraBanner", "none").equals("ad-adx")) {
            if (prefs.getBoolean("ExtraBannerAds", true)) {
                prefsEditor.putBoolean("ExtraBannerAds", false);
                adManager.loadNativeBanner(getApplicationContext(), this, bannerContainer);
            } else {
                prefsEditor.putBoolean("ExtraBannerAds", true);
                adManager.loadAxNativeBanner(getApplicationContext(), this, bannerContainer);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            bannerContainer.setBackgroundColor(Color.TRANSPARENT);
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same HomeFull choice as loadFullScreenAd. While isOpenUrl is set, the adx show
     * is replaced by openUrl. "ad-adx" alternates through the HomeFullAds flag.
     */
    private void showHomeInterstitial() {
        if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("admob")) {
            adManager.scheduleFullShow();
        } else if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("adx")) {
            if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                adManager.scheduleAxFullShow();
            } else {
                adManager.openUrl(this);
            }
        } else if (PrefsHolder.prefs.getString("HomeFull", "blank").equals("ad-adx")) {
            // For "ad-adx", HomeFullAds alternates between the AdMob show and the Ad Manager or
            // openUrl branch on each triggering tap, starting with AdMob.
            if (PrefsHolder.prefs.getBoolean("HomeFullAds", true)) {
                adManager.scheduleFullShow();
                PrefsHolder.editor.putBoolean("HomeFullAds", false);
            } else {
                if (!PrefsHolder.prefs.getBoolean("isOpenUrl", false)) {
                    adManager.scheduleAxFullShow();
                } else {
                    adManager.openUrl(this);
                }
                PrefsHolder.editor.putBoolean("HomeFullAds", true);
            }
            PrefsHolder.editor.commit();
            PrefsHolder.editor.apply();
        }
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return loadCachedData(voids);
        }

        /**
         * Runs on THREAD_POOL_EXECUTOR and fills each AppData cache independently when it is null
         * or empty. The result is always null, and no onPostExecute step exists.
         */
        protected Void loadCachedData(Void... voids) {
            if (AppData.stickerMap == null || AppData.stickerMap.size() == 0) {
                AppData.loadStickers();
            }

            if (AppData.categories == null || AppData.categories.size() == 0) {
                AppData.loadCategories();
            }

            if (AppData.gifMap == null || AppData.gifMap.size() == 0) {
                AppData.loadGifs(getApplicationContext());
            }

            return null;
        }
    }

    /**
     * Gif and sticker both open HKVStickerctivity, and AppData.storeType and category tell them
     * apart. This screen finishes afterwards.
     */
    public void gifClick(View view) {
        // Both fields are set before startActivity so the sticker screen can read them when it
        // starts.
        AppData.storeType = "gif";
        AppData.category = "gif";
        Intent intent = new Intent(this, HKVStickerctivity.class);
        intent.putExtra("froms", "main");
        startActivity(intent);
        handleClickCount();
        finish();
    }

    /**
     * Unlike gif and sticker, settings keeps this screen on the back stack. themeClick below
     * finishes the screen but does not count toward the ad tap counter.
     */
    public void settingClick(View view) {
        Intent sett = new Intent(this, HKVSettingActivity.class);
        sett.putExtra("isFromKb", false);
        startActivity(sett);
        handleClickCount();
    }

    public void stickerClick(View view) {
        AppData.storeType = "sticker";
        AppData.category = "sticker";
        Intent intent = new Intent(this, HKVStickerctivity.class);
        intent.putExtra("froms", "main");
        startActivity(intent);
        handleClickCount();
        finish();
    }

    public void themeClick(View view) {
        Intent intent = new Intent(this, HKVThemeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(BaseActivity.wrapContext(base, BaseActivity.getLanguage(base)));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HKVMain_Start.class);
        // CLEAR_TASK with NEW_TASK discards the existing task, so HKVMain_Start becomes the only
        // activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
