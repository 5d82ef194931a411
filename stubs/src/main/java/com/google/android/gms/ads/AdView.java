// Stand-in for Google Mobile Ads' banner AdView: the ad service is not part of this build, so this is
// an empty FrameLayout with only the members the app calls. It never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request, whereas the library's loadAd would load an ad and report to the
     * listener.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
