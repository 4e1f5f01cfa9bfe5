// A plain stand-in for the ads SDK's VideoController, no network: the placeholder ads hold no
// video.
package com.google.android.gms.ads;

/**
 * Empty here, unlike the SDK's VideoController, which has play, pause and mute.
 */
public class VideoController {
}
