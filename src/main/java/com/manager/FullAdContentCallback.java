/*
 * Tracks the display lifecycle of a first-set interstitial and keeps AdManager's static flags and
 * PrefKeys.adReady in step. adReady is false while the ad is on screen and becomes true after
 * dismissal or a failure to show. Only dismissal clears the pending flag and reloads, using the
 * manager and context of the load callback that attached this object.
 */
package com.manager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullAdContentCallback extends FullScreenContentCallback {
    final FullAdLoadCallback loadCallback;

    FullAdContentCallback(FullAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.fullLoading = false;
        AdManager.fullPending = false;
        PrefKeys.adReady = true;
        
        loadCallback.manager.loadFullAd(loadCallback.context);
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.fullLoading = false;
        PrefKeys.adReady = true;
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.fullLoading = false;
        PrefKeys.adReady = false;
    }
}
