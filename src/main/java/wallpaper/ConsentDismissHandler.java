/*
 * Consent form dismissal listener that posts a new ConsentLoader to the UI thread, so the consent
 * form is loaded again after every dismissal.
 */
package wallpaper;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.albelio.hd.win10.activity.MainActivity;

public final class ConsentDismissHandler implements ConsentForm.OnConsentFormDismissedListener
{
    public final MainActivity activity;
    
    public ConsentDismissHandler(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onConsentFormDismissed(@Nullable final FormError formError) {
        final MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new ConsentLoader(mainActivity));
    }
}
