// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): the ad server. Each request is
// answered later on the main thread, as the real SDK does: filled while a WIFI or MOBILE network is
// connected, else failed with a network error.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInAdServer {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static void request(Context context, Runnable onFilled, Consumer<LoadAdError> onFailed) {
        boolean online = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            online = network.getType() == ConnectivityManager.TYPE_WIFI || network.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        boolean filled = online;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                onFilled.run();
            } else {
                onFailed.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network Error", "com.google.android.gms.ads"));
            }
        });
    }

    /** A full-screen ad's show: reports shown, then dismissed. */
    public static void show(FullScreenContentCallback callback) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // Dismissal follows at once, without the user closing the ad as with the SDK.
            new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
        }
    }
}
