/*
 * Records the result of an app-open ad load in the shared state. On success it keeps the ad and
 * stamps the load time in epoch milliseconds. On either outcome it clears the loading flag.
 */
package appopen;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback
{
    public final AppOpenAdState manager;

    public AppOpenLoadCallback(AppOpenAdState appOpenAdState) {
        this.manager = appOpenAdState;
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd ad) {
        manager.ad = ad;
        manager.loading = false;
        manager.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        manager.loading = false;
    }
}
