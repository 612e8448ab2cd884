package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: the callbacks InterstitialAd makes, all empty by default.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
