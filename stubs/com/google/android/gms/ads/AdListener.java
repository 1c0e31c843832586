// Stand-in for the Google Mobile Ads SDK: there is no ad server here, so no ad ever loads.
package com.google.android.gms.ads;

/**
 * Interstitial callbacks; each one does nothing unless overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
