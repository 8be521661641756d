// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here): it never fills, so
// isLoaded() stays false, and loadAd calls no listener back.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Never throws; the SDK does without a unit ID.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
