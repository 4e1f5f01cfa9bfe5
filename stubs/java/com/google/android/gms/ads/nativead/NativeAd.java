// A plain stand-in for the ads SDK's NativeAd, no network: a placeholder ad with a headline, body,
// button and icon.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Concrete with fixed assets, while the SDK's NativeAd is abstract and filled from a served ad.
 */
public class NativeAd {
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));
    private final MediaContent mediaContent = new MediaContent();

    /** The advertiser: none. */
    public String b() {
        return null;
    }

    /** The body. */
    public String c() {
        return "Placeholder ad";
    }

    /** The call to action. */
    public String d() {
        return "Open";
    }

    /** The headline. */
    public String e() {
        return "Ad";
    }

    /** The icon. */
    public Image f() {
        return icon;
    }

    /** The media content. */
    public MediaContent g() {
        return mediaContent;
    }

    /** The price: none. */
    public String h() {
        return null;
    }

    /** The star rating: none. */
    public Double j() {
        return null;
    }

    /** The store: none. */
    public String k() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Only a drawable, while the SDK's Image also has a Uri and a scale.
     */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image's drawable. */
        public Drawable a() {
            return drawable;
        }
    }
}
