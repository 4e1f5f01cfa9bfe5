// A plain stand-in for the ads SDK's MobileAds (its entry point), no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Initializes the SDK: this stand-in has nothing to start. */
    public static void a(Context context) {
    }
}
