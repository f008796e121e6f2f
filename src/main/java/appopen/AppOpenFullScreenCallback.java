/*
 * Updates the shared app-open ad state as a shown ad goes through display. It sets the shown flag
 * when the ad appears. When the ad is dismissed or fails to show, it drops the ad and clears the
 * showing flag.
 */
package appopen;

import ads.AdCloseHandler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    @NonNull
    public final AdCloseHandler closeHandler;
    public final AppOpenAdState manager;

    public AppOpenFullScreenCallback(@NonNull AppOpenAdState manager, @NonNull AdCloseHandler closeHandler) {
        this.manager = manager;
        this.closeHandler = closeHandler;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Dismissal and show failure reset state the same way, so either outcome ends the display.
        manager.ad = null;
        manager.showing = false;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        manager.ad = null;
        manager.showing = false;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Nothing here clears shown, so it stays true after the ad is dismissed.
        this.manager.shown = true;
    }
}
