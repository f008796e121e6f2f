/*
 * Handles dismissal of a consent form that was shown because consent was required. If the status
 * is now OBTAINED, it calls MainActivity.showConsentFormIfReady. In every case it then posts a new
 * ConsentLoader to reload the form. It reaches the activity through the load listener and its
 * loader.
 */
package wallpaper;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.albelio.hd.win10.activity.MainActivity;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener
{
    @Override
    public void onConsentFormDismissed(@Nullable final FormError error) {
        if (this.loadListener.loader.activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            MainActivity.showConsentFormIfReady(this.loadListener.loader.activity);
        }

        // This step runs whatever the status or error, after the OBTAINED check.
        MainActivity mainActivity = this.loadListener.loader.activity;
        mainActivity.runOnUiThread(new ConsentLoader(mainActivity));
    }

    public final ConsentFormLoadListener loadListener;

    public ConsentFormDismissListener(final ConsentFormLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
