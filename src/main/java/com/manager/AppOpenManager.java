/*
 * Registers itself for every activity's lifecycle when constructed and counts started activities
 * to detect a return from the background. onActivityStopped marks the background when the count
 * reaches zero, the next first start turns that into a pending return, and the following resume
 * consumes it and calls showAd. showAd uses showingAd to prevent overlapping shows, loads a new ad
 * and shows it on the given activity. complete clears that guard before handing control back to
 * the caller's callback.
 */
package com.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVAppClass;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

/**
 * Shows the app-open ad: for the splash through showAd, and when the app comes back to the
 * foreground while PrefKeys.loadOnResume is set and no interstitial is on screen. Each show loads
 * a fresh ad from the unit stored under "AOpen".
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final SharedPreferences prefs;
    /**
     * True from the start of a load until dismissal, a show failure or a load failure; while it is
     * set, showAd completes at once, so two ads never overlap.
     */
    private boolean showingAd;
    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int startedActivities;
    /**
     * Set when the last started activity stops for a reason other than a configuration change, and
     * cleared by the next start.
     */
    private boolean wentToBackground;
    /**
     * Set by that start and consumed by the next resume, so a return can trigger at most one ad.
     */
    private boolean returning;

    public AppOpenManager(Application application) {
        this.application = application;
        prefs = application.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Loads and shows the ad when online and "isShowAOpen" is set. onComplete runs once the ad is
     * dismissed or fails, or at once when no ad is to be shown.
     */
    public void showAd(final Activity activity, final HKVAppClass.AdCompleteCallback callback) {
        // Every early exit still calls onComplete, so a caller waiting on the callback always
        // moves on.
        if (showingAd || !prefs.getBoolean("isShowAOpen", false)
                || !InternetChecker.getInstance(application).isConnected(application)) {
            callback.onComplete();
            return;
        }
        showingAd = true;
        // The ad unit comes from preferences under "AOpen", falling back to the AOpen string
        // resource when none is stored.
        AppOpenAd.load(application, prefs.getString("AOpen", application.getString(R.string.AOpen)),
                new AdRequest.Builder().g(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                complete(callback);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                complete(callback);
                            }
                        });
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        complete(callback);
                    }
                });
    }

    /**
     * Clears the guard before running the callback, so the callback itself may start another ad.
     */
    private void complete(HKVAppClass.AdCompleteCallback callback) {
        showingAd = false;
        callback.onComplete();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. Example: with the count at 0 and
        // wentToBackground set, the first start flags a return and the count becomes 1; a second
        // start at count 1 changes nothing else.
        if (startedActivities++ == 0 && wentToBackground) {
            wentToBackground = false;
            returning = true;
        }
    }

    /**
     * Runs after the activity's onStart, so a splash started by the return has already switched
     * loadOnResume off.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (!returning) {
            return;
        }
        returning = false;
        // Both are static flags read from PrefKeys. This path ignores completion, so it passes an
        // empty callback.
        if (PrefKeys.loadOnResume && PrefKeys.adReady) {
            showAd(activity, new HKVAppClass.AdCompleteCallback() {
                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * The app went to the background once no activity is started, unless only a configuration
     * change stopped the last one.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new count. A rotation stops the activity with
        // isChangingConfigurations true, so it is not counted as leaving the app.
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
