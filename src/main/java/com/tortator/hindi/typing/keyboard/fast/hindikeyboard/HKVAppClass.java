/*
 * Application subclass that runs once per process before any activity. It publishes itself and a
 * Gson instance in static fields, opens the shared preferences into PrefsHolder, sets the Mobile
 * Ads request configuration, and creates the AppOpenManager that showAd forwards to. Anything that
 * reads these statics depends on onCreate having run first.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.manager.AppOpenManager;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * The process-wide application object. It creates the static Gson instance and the app-open ad
 * manager once per process.
 */
public class HKVAppClass extends Application {
    public static HKVAppClass instance;
    public static Gson gson;
    public static AppOpenManager appOpenManager;

    public interface AdCompleteCallback {
        void onComplete();
    }

    public void showAd(Activity mActivity,AdCompleteCallback adCompleteCallback) {
        // appOpenManager is null until onCreate has run.
        appOpenManager.showAd(mActivity, adCompleteCallback);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        gson = new Gson();

        // Other classes such as HKVKeyMainActivity read and write PrefsHolder.prefs and editor
        // directly, so these must be set here before any screen starts.
        PrefsHolder.prefs = getSharedPreferences(PrefKeys.prefName, MODE_PRIVATE);
        PrefsHolder.editor = PrefsHolder.prefs.edit();
        List<String> testDeviceIds = Arrays.asList();
        // Passes an empty test-device list and caps ad content at the PG rating.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                .build());
        appOpenManager = new AppOpenManager(this);

    }
}
