/*
 * Reacts to the interstitial's full-screen events. Once the ad is shown, it clears the activity's
 * interstitial reference and hides the full-screen layout. On dismissal it opens the full-screen
 * image.
 */
package wallpaper;

import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.albelio.hd.win10.activity.MainActivity;

public final class InterstitialContentCallback extends FullScreenContentCallback
{
    @Override
    public void onAdDismissedFullScreenContent() {
        this.loadCallback.activity.showFullScreenImage();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        final MainActivity mainActivity = this.loadCallback.activity;
        // With the reference cleared, a later AdShowRunnable finds no ad and only hides the layout
        // instead of showing this ad again.
        mainActivity.interstitialAd = null;
        mainActivity.fullScreenLayout.setVisibility(View.GONE);
    }

    public final InterstitialLoadCallback loadCallback;

    public InterstitialContentCallback(final InterstitialLoadCallback callback) {
        this.loadCallback = callback;
    }
}
