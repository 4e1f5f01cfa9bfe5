// A plain stand-in for the ads SDK's AdRequest, no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest g() {
            return new AdRequest();
        }
    }
}
