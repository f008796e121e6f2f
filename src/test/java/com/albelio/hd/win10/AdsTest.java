/*
 * Robolectric tests of the app's ads: consent, the banner, the app-open ad shown on return to the
 * image screen, its load limit, and the absence of every ad once remove_ads is owned. Each test
 * starts online with MainActivity's static ad counters reset, launches through Host and waits with
 * Host.settle, whose boolean result is asserted so that a condition that never arrives fails the
 * test. openImage reaches the image screen as a user would, by clicking the first grid cell and
 * building the activity from the intent MainActivity started.
 */
package com.albelio.hd.win10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hd.win10.activity.FullScreenImageActivity;
import com.albelio.hd.win10.activity.MainActivity;
import com.android.vending.billing.PlayStoreStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import appopen.AppOpenAdState;
import wallpaper.AdViewLoader;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    /**
     * adRemoved and adShownCount are static, so a new MainActivity doesn't reset them and each
     * test must.
     */
    @Before
    public void online() {
        app = RuntimeEnvironment.getApplication();
        Host.network(true);
        MainActivity.adRemoved = false;
        MainActivity.adShownCount = 0;
    }

    private MainActivity startWithAds() {
        MainActivity main = Host.launch().get();
        assertTrue(Host.settle(() -> main.adReady));
        return main;
    }

    private FullScreenImageActivity openImage(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.gallery);
        grid.getChildAt(0).performClick();
        // Host.next takes the intent MainActivity started from the click; the new screen is then
        // awaited until its bitmap is loaded.
        FullScreenImageActivity screen = Robolectric.buildActivity(FullScreenImageActivity.class, Host.next(main).intent).setup().get();
        assertTrue(Host.settle(() -> screen.bitmap != null));
        return screen;
    }

    @Test
    public void consentFormIsShownWhileRequiredAndAdsStartOnceObtained() {
        // Checked before launch: consent starts as REQUIRED, and launching must carry it to
        // OBTAINED through the form.
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, UserMessagingPlatform.getConsentInformation(app).getConsentStatus());
        MainActivity main = startWithAds();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, main.consentInformation.getConsentStatus());
        assertTrue(main.navigationView.getMenu().findItem(R.id.privacySettings).isVisible());
        assertNotNull("a fresh form is kept after the first one is dismissed", main.consentForm);
        AdView banner = main.adView;
        // Asking for the form again after consent is obtained must not reload ads; assertSame
        // shows the banner object is unchanged.
        MainActivity.showConsentFormIfReady(main);
        Host.idle();
        assertSame(banner, main.adView);
    }

    @Test
    public void privacySettingsShowsTheFormAgainAndLoadsAFreshOne() {
        MainActivity main = startWithAds();
        ConsentForm shown = main.consentForm;
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.privacySettings));
        // Waits for a fresh form to replace the shown one; then, with no form held, selecting the
        // item must load one.
        assertTrue(Host.settle(() -> main.consentForm != shown));
        assertNotNull(main.consentForm);

        main.consentForm = null;
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.privacySettings));
        assertTrue(Host.settle(() -> main.consentForm != null));
    }

    @Test
    public void bannerFillsAdContainerAndAFailedLoadHidesIt() {
        MainActivity main = startWithAds();
        assertSame(main.adView, main.adContainer.getChildAt(0));
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
        float density = main.getResources().getDisplayMetrics().density;
        // The spacer gets the content height less 50 + 15 dp, truncated to pixels: at density 1.5
        // and a content height of 1000, that is 1000 - (int) 97.5 = 903.
        assertEquals(main.contentView.getHeight() - (int) ((50 + 15) * density), main.spacer.getLayoutParams().height);

        Host.network(false);
        // Run directly while offline, the loader's failure must count once, hide and empty the
        // container and clear adReady.
        new AdViewLoader(main).run();
        assertTrue(Host.settle(() -> main.adFailCount == 1));
        assertEquals(View.GONE, main.adContainer.getVisibility());
        assertEquals(0, main.adContainer.getChildCount());
        assertFalse(main.adReady);
    }

    @Test
    public void shareLoadsAppOpenAdThatShowsOnceOnReturnToImageScreen() {
        MainActivity main = startWithAds();
        FullScreenImageActivity screen = openImage(main);
        AppOpenAdState state = screen.app.appOpenAdState;
        screen.findViewById(R.id.share_ibtn).performClick();
        assertTrue(Host.settle(() -> state.ad != null));
        // Loading the app-open ad already counts as one shown ad before it appears.
        assertEquals(1, MainActivity.adShownCount);

        // Returning shows the ad once: shown stays true, showing is false again, and the ad is
        // dropped.
        Host.returnToForeground();
        assertTrue(state.shown);
        assertFalse(state.showing);
        assertNull(state.ad);

        screen.findViewById(R.id.share_ibtn).performClick();
        Host.idle();
        assertNull("no new load while the shown flag stands", state.ad);
    }

    @Test
    public void appOpenLoadsAreLimitedToTwoInSixtySeconds() {
        MainActivity main = startWithAds();
        FullScreenImageActivity screen = openImage(main);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).commit();
        MainActivity.adShownCount = 2;
        screen.findViewById(R.id.share_ibtn).performClick();
        Host.idle();
        assertNull(screen.app.appOpenAdState.ad);
        assertEquals(2, MainActivity.adShownCount);
    }

    @Test
    public void withAdsRemovedNoAdLoads() {
        PlayStoreStandIn store = Host.installStore(app);
        store.markOwned("remove_ads");
        MainActivity main = Host.launch().get();
        // With remove_ads owned the container is hidden, and neither consent information nor a
        // banner is created.
        assertTrue(Host.settle(() -> main.adContainer.getVisibility() == View.GONE));
        assertNull(main.consentInformation);
        assertNull(main.adView);
        FullScreenImageActivity screen = null;
        // Opening the image screen three times must still create no interstitial and leave the
        // full-screen layout hidden.
        for (int i = 0; i < 3; i++) {
            screen = openImage(main);
        }
        assertNull(main.interstitialAd);
        assertEquals(View.GONE, main.fullScreenLayout.getVisibility());
        screen.findViewById(R.id.share_ibtn).performClick();
        Host.idle();
        assertNull(screen.app.appOpenAdState.ad);
        // Sharing must produce neither an ad nor a load in progress, and the shown count stays 0.
        assertFalse(screen.app.appOpenAdState.loading);
        assertEquals(0, MainActivity.adShownCount);
    }
}
