// A plain stand-in for the ads SDK's banner AdView, no network: a loaded banner shows the word
// "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Delivers the result on the main looper: a placeholder banner, or an error without a unit id.
     */
    public void loadAd(AdRequest request) {
        // Ignores the request and falls back to 320x50 when no size is set; the SDK's AdView
        // throws IllegalStateException when size or unit id is unset before loadAd.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
                }
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad");
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            AdSize size = adSize != null ? adSize : AdSize.o;
            addView(text, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
