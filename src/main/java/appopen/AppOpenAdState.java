/*
 * Mutable app-open ad state that the load and full-screen callbacks share and update.
 */
package appopen;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdState {
    public AppOpenAd ad;
    public boolean loading;
    public boolean showing;
    public boolean shown;
    public long loadTime;
}
