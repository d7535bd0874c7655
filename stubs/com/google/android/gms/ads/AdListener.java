// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served): the ad events, each ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
        // an ad that closes needs no action unless the app overrides this
    }

    public void onAdFailedToLoad(int errorCode) {
        // a failed load needs no action unless the app overrides this
    }

    public void onAdLeftApplication() {
        // leaving the app needs no action unless the app overrides this
    }

    public void onAdOpened() {
        // an ad that opens needs no action unless the app overrides this
    }

    public void onAdLoaded() {
        // a loaded ad needs no action unless the app overrides this
    }

    public void onAdClicked() {
        // a click needs no action unless the app overrides this
    }
}
