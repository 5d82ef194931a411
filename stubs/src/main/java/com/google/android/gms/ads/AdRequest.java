// Stand-in for Google Mobile Ads' AdRequest: the ad service is not part of this build, so this holds
// only the members the app calls and carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
