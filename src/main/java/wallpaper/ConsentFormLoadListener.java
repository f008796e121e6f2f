/*
 * Handles a successful consent form load. It first stores the form on the main activity. If
 * consent status is REQUIRED, it shows the form at once with a ConsentFormDismissListener;
 * otherwise it defers to MainActivity.showConsentFormIfReady.
 */
package wallpaper;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.albelio.hd.win10.activity.MainActivity;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener
{
    @Override
    public void onConsentFormLoadSuccess(@NonNull final ConsentForm form) {
        MainActivity mainActivity = this.loader.activity;
        mainActivity.consentForm = form;
        if (this.loader.activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // Passing this listener lets the dismiss handler reach the activity through loader.
            form.show(this.loader.activity.activity, new ConsentFormDismissListener(this));
        } else {
            MainActivity.showConsentFormIfReady(this.loader.activity);
        }

    }

    /**
     * Gives access to the activity and is handed on to the dismiss listener.
     */
    public final ConsentLoader loader;

    public ConsentFormLoadListener(final ConsentLoader loader) {
        this.loader = loader;
    }
}
