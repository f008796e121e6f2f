/*
 * Receives the interstitial load result for the main activity, and both paths set ready to false.
 * On success it stores the ad with an InterstitialContentCallback attached; if the full-screen
 * layout is visible, it cancels the ad timer and shows the ad at once. On failure it clears the
 * ad; if the layout is visible, it hides the layout and opens the full-screen image.
 */
package wallpaper;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.albelio.hd.win10.activity.MainActivity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    @Override
    public final void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        final MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.ready = false;
        // A waiting user is let through as if the ad had closed.
        if (mainActivity.fullScreenLayout.getVisibility() == View.VISIBLE) {
            mainActivity.fullScreenLayout.setVisibility(View.GONE);
            mainActivity.showFullScreenImage();
        }
    }

    @Override
    public final void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
        final MainActivity mainActivity = this.activity;
        mainActivity.ready = false;
        mainActivity.interstitialAd = interstitialAd;
        // Attached before any show, so show and dismissal events always reach the activity.
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
        if (mainActivity.fullScreenLayout.getVisibility() == View.VISIBLE) {
            // The timer is cancelled first, since the ad now covers the visible layout.
            mainActivity.adTimer.cancel();
            interstitialAd.show(mainActivity.activity);
        }
    }

    public final MainActivity activity;

    public InterstitialLoadCallback(final MainActivity activity) {
        this.activity = activity;
    }
}
