// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the banner's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only two of the SDK listener's callbacks; onAdOpened, onAdClosed, onAdClicked and
     * onAdImpression are absent.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
