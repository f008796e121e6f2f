/*
 * Robolectric tests of the billing path through MainActivity, using a store installed through
 * Host: setup and product details, restoring an owned purchase, the buy flow, running with no
 * store, and a hanging store call. Tests act through the drawer's remove-ads item as a user would
 * and read outcomes from the client's state, MainActivity's fields and preferences, the store's
 * acknowledgements and the latest dialog.
 */
package com.albelio.hd.win10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.albelio.hd.win10.activity.MainActivity;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.BillingResult;
import com.android.vending.billing.PlayStoreStandIn;
import com.google.common.collect.ImmutableList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.billing.ItemList;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Application app;

    /**
     * adRemoved is static, so it is reset here rather than by the new activity.
     */
    @Before
    public void online() {
        app = RuntimeEnvironment.getApplication();
        Host.network(true);
        MainActivity.adRemoved = false;
    }

    private static void removeAds(MainActivity main) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.removeAds));
    }

    /**
     * Throws a NullPointerException if no dialog has been shown yet, so it is called only where a
     * dialog is expected.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startConnectsToStoreFindsNothingOwnedAndStoresRemoveAdsDetails() {
        Host.installStore(app);
        MainActivity main = Host.launch().get();
        assertTrue(Host.settle(() -> main.productDetailsList != null && main.adReady));
        assertEquals(2, main.billingClient.state);
        assertTrue(main.billingClient.isReady());
        // All three flags hold only when the store accepted version 17, the top of the probe in
        // checkFeatures.
        assertTrue(main.billingClient.productDetailsSupported && main.billingClient.offerTokenListSupported && main.billingClient.apiV9Supported);
        assertEquals("remove_ads", main.productDetailsList.get(0).productId);
        assertEquals("offer-remove_ads", main.productDetailsList.get(0).getOneTimeOffer().offerToken);
        // Reading with default true makes the check fail unless the app stored false itself.
        assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("isAdRemoved", true));
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
    }

    @Test
    public void ownedPurchaseIsRestoredAcknowledgedAndHidesAds() {
        PlayStoreStandIn store = Host.installStore(app);
        store.markOwned("remove_ads");
        MainActivity main = Host.launch().get();
        assertTrue(Host.settle(() -> store.isAcknowledged("remove_ads") && main.adContainer.getVisibility() == View.GONE));
        assertTrue(MainActivity.adRemoved);
        // Default false here, so only a stored true passes.
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("isAdRemoved", false));
        assertNull(main.adView);

        removeAds(main);
        // Choosing remove ads again must show the item_already_owned message.
        assertEquals(main.getString(R.string.item_already_owned), dialogMessage());
    }

    @Test
    public void removeAdsAsksStoreForBuyIntentThatNeverPays() {
        PlayStoreStandIn store = Host.installStore(app);
        MainActivity main = Host.launch().get();
        assertTrue(Host.settle(() -> main.productDetailsList != null));
        removeAds(main);
        // The first step is the library's ProxyBillingActivity; building it starts the store's
        // PURCHASE intent for remove_ads.
        ShadowActivity.IntentForResult proxy = Host.next(main);
        assertEquals(ProxyBillingActivity.class.getName(), proxy.intent.getComponent().getClassName());
        ProxyBillingActivity buy = Robolectric.buildActivity(ProxyBillingActivity.class, proxy.intent).setup().get();
        ShadowActivity.IntentForResult purchase = Host.next(buy);
        assertEquals("com.android.vending.billing.PURCHASE", purchase.intent.getAction());
        assertEquals("remove_ads", purchase.intent.getStringExtra("productId"));
        // No result ever comes back for that intent, so ads stay and nothing is acknowledged.
        Host.idle();
        assertFalse(MainActivity.adRemoved);
        assertFalse(store.isAcknowledged("remove_ads"));
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
    }

    @Test
    public void withoutStoreSetupIsUnavailableAdsGoOnAndRemoveAdsRetriesOnceThenErrs() {
        MainActivity main = Host.launch().get();
        // With no store installed, state stays 0 while ads still reach ready.
        assertEquals(0, main.billingClient.state);
        assertTrue(Host.settle(() -> main.adReady));
        removeAds(main);
        // The first failure only schedules a retry and shows no dialog; one second later the retry
        // fails too and the pref_error dialog appears.
        assertTrue(main.retryPending);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.pref_error), dialogMessage());
    }

    @Test
    public void storeCallThatHangsIsCancelledAndReportedAsTimeout() {
        Host.installStore(app, new HangingStore(app));
        MainActivity main = Host.launch().get();
        // Setup has finished by the time launch returns, which the query below needs to pass its
        // guards.
        assertTrue(main.billingClient.isReady());
        ItemList.ListItem.Builder item = new ItemList.ListItem.Builder();
        item.sku = "remove_ads";
        item.type = "inapp";
        ItemList.Builder params = new ItemList.Builder();
        // One remove_ads item of type inapp: BillingTask kind 1 sends its sku, and getFirstType
        // supplies the query type.
        params.items = ImmutableList.copyOf(Collections.singletonList(new ItemList.ListItem(item)));
        List<BillingResult> results = new ArrayList<>();
        main.billingClient.queryProductDetailsAsync(new ItemList(params), (result, products) -> results.add(result));
        // 29 s passes the timeout that runAsync schedules after 30000 * 0.95 = 28500 ms, so
        // exactly one result, code -3, is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1, results.size());
        assertEquals(-3, results.get(0).getResponseCode());
        Host.idle();
        assertEquals("the cancelled call reports nothing more", 1, results.size());
        assertNull(main.productDetailsList);
    }

    /** A store whose product details never come. */
    public static class HangingStore extends PlayStoreStandIn {
        HangingStore(Context context) {
            super(context, "remove_ads");
        }

        /**
         * The latch is never counted down, so the call blocks until its thread is interrupted.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                // Restoring the flag lets BillingTask.call see isInterrupted and return without
                // logging or a second delivery; without it the catch would post DISCONNECTED and
                // results would hold two entries.
                Thread.currentThread().interrupt();
            }
            throw new IllegalStateException(new RemoteException("interrupted"));
        }
    }
}
