// A plain stand-in for the ads SDK's MediaContent of a native ad, no network.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
