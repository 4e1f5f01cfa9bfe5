// A plain stand-in for the ads SDK's MediaView, no network: an empty FrameLayout, as the
// placeholder ads hold no media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only the attribute constructor, and no setMediaContent as in the SDK.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
