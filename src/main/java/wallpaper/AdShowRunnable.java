/*
 * Runs one of two UI actions on the main activity, chosen by an action code. 0 shows the loaded
 * interstitial; any other value starts the remove-ads purchase.
 */
package wallpaper;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.albelio.hd.win10.activity.MainActivity;

public final class AdShowRunnable implements Runnable
{
    @Override
    public void run() {
        switch (this.action) {
            case 0:
                InterstitialAd ad;
                if ((ad = this.activity.interstitialAd) != null) {
                    ad.show(this.activity.activity);
                } else {
                    // With no interstitial loaded, the full-screen layout is only hidden and
                    // nothing is shown.
                    this.activity.fullScreenLayout.setVisibility(View.GONE);
                }
                return;
            // Any nonzero action code lands here.
            default:
                this.activity.purchaseRemoveAds();
        }
    }

    public final int action;
    public final MainActivity activity;

    public AdShowRunnable(final MainActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }
}
