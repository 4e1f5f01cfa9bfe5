/*
 * Receives the result of an Ax interstitial load started by loadAxFullAd. On success it stores the
 * ad in the shared static field and attaches an AxFullAdContentCallback that reuses this object's
 * manager and context for reloading. On failure it nulls the ad, ends the loading state and marks
 * a retry as pending, which the manager's show and prepare methods act on.
 */
package com.manager;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AxFullAdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager manager;
    final Context context;

    AxFullAdLoadCallback(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.axFullInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AxFullAdContentCallback(this));
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        AdManager.axFullInterstitial = null;
        AdManager.axFullLoading = false;
        AdManager.axFullPending = true;
    }
}
