// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the start-up listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
