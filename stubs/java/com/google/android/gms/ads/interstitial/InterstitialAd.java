// A plain stand-in for the ads SDK's InterstitialAd, no network: a shown ad reports shown, then
// dismissed; each ad shows once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Concrete here, while the SDK's InterstitialAd is abstract.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /** Delivers the result on the main looper: a placeholder ad, or an error without a unit id. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(2, "The ad has already been shown"));
            } else {
                callback.onAdShowedFullScreenContent();
                // Dismissed straight after showing, with nothing drawn, while the SDK's ad stays
                // until the user closes it.
                handler.post(callback::onAdDismissedFullScreenContent);
            }
        });
    }
}
