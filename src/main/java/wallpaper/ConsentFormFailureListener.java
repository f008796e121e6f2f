package wallpaper;

import androidx.annotation.NonNull;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent form load failure listener that ignores the error, so a failed load ends here with no
 * retry.
 */
public final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener
{
    @Override
    public void onConsentFormLoadFailure(@NonNull final FormError formError) {
    }
}
