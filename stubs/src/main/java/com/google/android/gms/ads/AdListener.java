// Stand-in for Google Mobile Ads' AdListener: the ad service is not part of this build, so this holds
// only the callbacks the app overrides. The stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
