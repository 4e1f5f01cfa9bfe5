/*
 * Tracks the display lifecycle of an Ax interstitial and keeps AdManager's static Ax flags and
 * PrefKeys.adReady in step. adReady is false while the ad is on screen and becomes true again
 * after dismissal or a failure to show. Only dismissal clears the pending flag and loads the next
 * ad, using the manager and context of the load callback that attached this object.
 */
package com.manager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AxFullAdContentCallback extends FullScreenContentCallback {
    final AxFullAdLoadCallback loadCallback;

    AxFullAdContentCallback(AxFullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.axFullLoading = false;
        AdManager.axFullPending = false;
        PrefKeys.adReady = true;

        loadCallback.manager.loadAxFullAd(loadCallback.context);
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.axFullLoading = false;
        PrefKeys.adReady = true;
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.axFullLoading = false;
        PrefKeys.adReady = false;
    }
}
