// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the start-up status.
package com.google.android.gms.ads.initialization;

/**
 * There is no getAdapterStatusMap here, unlike the SDK's interface.
 */
public interface InitializationStatus {
}
