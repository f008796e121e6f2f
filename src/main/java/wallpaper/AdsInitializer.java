/*
 * Initializes the Mobile Ads SDK with the main activity. Once initialization completes, it hands
 * an AdViewLoader to runOnUiThread to create and load the banner. The banner is therefore never
 * requested before the SDK reports completion. runOnUiThread runs the loader at once when already
 * on the UI thread and queues it otherwise.
 */
package wallpaper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.albelio.hd.win10.activity.MainActivity;

public final class AdsInitializer implements Runnable
{
    @Override
    public void run() {
        MobileAds.initialize(this.activity.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull final InitializationStatus status) {
                MainActivity mainActivity = AdsInitializer.this.activity;
                mainActivity.runOnUiThread(new AdViewLoader(mainActivity));
            }
        });
    }

    public final MainActivity activity;

    public AdsInitializer(final MainActivity activity) {
        this.activity = activity;
    }
}
