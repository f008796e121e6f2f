/*
 * Runnable that requests a consent form from the User Messaging Platform. It passes a fresh
 * load-success listener tied to this loader and a failure listener that does nothing.
 */
package wallpaper;

import com.google.android.ump.UserMessagingPlatform;
import com.albelio.hd.win10.activity.MainActivity;

public final class ConsentLoader implements Runnable
{
    @Override
    public void run() {
        // Each run builds new listeners, so repeated runs never share listener state.
        UserMessagingPlatform.loadConsentForm(
                this.activity.activity,
                new ConsentFormLoadListener(this),
                new ConsentFormFailureListener());
    }

    public final MainActivity activity;

    public ConsentLoader(final MainActivity activity) {
        this.activity = activity;
    }
}
