/*
 * Receives the result of a load started by loadFullAd. On success it stores the interstitial in
 * the shared static field and attaches a FullAdContentCallback that reuses this object's manager
 * and context for reloading. On failure it nulls the ad, ends the loading state and marks a retry
 * as pending for showFullAd or prepareFullAd.
 */
package com.manager;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FullAdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager manager;
    final Context context;

    FullAdLoadCallback(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.fullInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullAdContentCallback(this));
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        AdManager.fullInterstitial = null;
        AdManager.fullLoading = false;
        AdManager.fullPending = true;
    }
}
