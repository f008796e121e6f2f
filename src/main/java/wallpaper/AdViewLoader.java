/*
 * Builds a banner AdView on the main activity, starts a load and attaches a listener that keeps
 * the activity's banner state current. When the banner loads, it goes into a visible container,
 * ready is set, loading and the fail count are cleared, and the spacer height is recomputed. When
 * the load fails, the container is emptied and hidden, ready and loading are cleared and the fail
 * count goes up by one. AdsInitializer posts it through runOnUiThread.
 */
package wallpaper;

import android.view.ViewGroup;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.albelio.hd.win10.R;
import com.albelio.hd.win10.activity.MainActivity;

public final class AdViewLoader implements Runnable
{
    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        // Each run makes a new AdView and puts it on the activity in place of any earlier one.
        mainActivity.adView = new AdView(mainActivity.activity);
        AdView adView = this.activity.adView;
        // The ad unit ID is read from string resources before the size is set.
        adView.setAdUnitId(this.activity.getString(R.string.admob_banner_ad_unit_id));

        try {
            this.activity.adView.setAdSize(this.activity.adSize);
            AdRequest request = (new AdRequest.Builder()).build();
            this.activity.adView.loadAd(request);
            MainActivity owner = this.activity;
            AdListener listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdViewLoader.this.activity.adContainer.setVisibility(View.VISIBLE);
                    MainActivity loaded = AdViewLoader.this.activity;
                    loaded.adContainer.removeAllViews();
                    loaded.adContainer.addView(loaded.adView);
                    loaded.adReady = true;
                    loaded.adLoading = false;
                    // The fail count is reset only by a successful load, so it counts consecutive
                    // failures.
                    loaded.adFailCount = 0;
                    // Shrink the spacer so the content leaves room for the banner plus a 15dp margin.
                    ViewGroup.LayoutParams layoutParams = loaded.spacer.getLayoutParams();
                    int height = loaded.contentView.getHeight();
                    // Density turns dp into pixels, and the cast truncates the result. For
                    // example, a 1000px content view with a 50dp banner at density 2.0 gives 1000
                    // - (65 * 2) = 870px.
                    layoutParams.height = height - (int)((loaded.adSize.getHeight() + 15) * loaded.activity.getResources().getDisplayMetrics().density);
                }

                @Override
                public void onAdFailedToLoad(@NonNull final LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    AdViewLoader.this.activity.adContainer.removeAllViews();
                    // A failed banner takes no space.
                    AdViewLoader.this.activity.adContainer.setVisibility(View.GONE);
                    MainActivity failed = AdViewLoader.this.activity;
                    failed.adLoading = false;
                    failed.adReady = false;
                    // The count grows by one on each failed load and is never capped here.
                    ++failed.adFailCount;
                }
            };
            owner.adView.setAdListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    public final MainActivity activity;

    public AdViewLoader(@NonNull final MainActivity activity) {
        this.activity = activity;
    }
}
