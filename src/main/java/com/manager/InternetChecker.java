/*
 * Lazily created singleton whose isConnected asks ConnectivityManager for the active network and
 * reports whether it is connected. The context passed to getInstance is not stored; each
 * isConnected call uses its own argument. configPath is a mutable public static.
 */
package com.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. configPath is the ad config's path on the
 * config host.
 */
public class InternetChecker {
    public static String configPath = "/config";
    private static InternetChecker instance;

    public static synchronized InternetChecker getInstance(Context context) {
        if (instance == null) {
            instance = new InternetChecker();
        }
        return instance;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
