// Stand-in for Google Mobile Ads' AdSize: the ad service is not part of this build, so this holds
// only the members the app calls. No ad is ever shown, so no height is reserved for one.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /**
     * Always 0, whereas the library gives the banner's height in pixels.
     */
    public int getHeightInPixels(Context context) {
        return 0;
    }
}
