/*
 * Runs the app's main screen: it ties together the navigation drawer, the banner container, user
 * consent through the User Messaging Platform, and a one-time "remove_ads" in-app purchase.
 * onCreate sizes the banner container, clears the stored "Wallpapers" folder and calls initDrawer,
 * which starts the billing connection and shows GalleryFragment when a network is available. A
 * successful billing setup queries owned purchases and product details. A failed setup, a
 * successful acknowledgement or onNoPurchases leads to requestConsentInfo, which either hides the
 * ad container or requests consent status. The ad-removal state is shared through the static
 * adRemoved flag and the "isAdRemoved" entry of this activity's own preferences, and
 * requestConsentInfo reads that entry back.
 */
package com.albelio.hd.win10.activity;

import wallpaper.AdShowRunnable;
import wallpaper.AdsInitializer;
import wallpaper.ConsentDismissHandler;
import wallpaper.ConsentLoader;
import wallpaper.PurchaseUpdateHandler;

import app.grid.PrefsHelper;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.albelio.hd.win10.R;

import billing.AcknowledgeListener;
import billing.BillingConnection;
import billing.BillingEvents;
import billing.BillingServiceConnection;
import billing.BillingTask;
import app.billing.ItemList;
import app.billing.ItemList.ListItem;
import billing.LaunchFlowTask;
import billing.ProductDetailsListener;
import billing.PurchaseUpdateListener;
import app.billing.RequestConfig;
import billing.SetupListener;
import billing.StoreProduct;
import app.billing.TaggedValue;
import app.billing.TaskRunnable;

import config.BillingConfig;

import app.dialog.ExitDialog;
import app.dialog.RateDialog;

import app.fragment.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchaseUpdateListener {
    /**
     * Count of ads shown, loaded in initDrawer from the default shared preferences under
     * "adShownCount" (0 when absent); being static, it is shared by every instance of this
     * activity.
     */
    public static int adShownCount;
    /**
     * Static so every instance sees the ad-removal state; it is written together with the
     * "isAdRemoved" entry of this activity's preferences, and requestConsentInfo overwrites it
     * from that entry.
     */
    public static boolean adRemoved = false;
    /**
     * Receives the result of acknowledging a purchase in handlePurchase; every failure path there
     * also reports here, but only an OK result marks ads as removed.
     */
    public final AcknowledgeListener purchaseListener = new AcknowledgeListener() {
        @Override
        public void onAcknowledged(@NonNull BillingResult billingResult) {
            // Any non-OK result, such as the disconnected or unsupported results from
            // handlePurchase, is dropped with no retry and no message.
            if (billingResult.getResponseCode() == BillingResults.OK) {
                adRemoved = true;
                // getPreferences stores into a file private to this activity, not the default
                // preferences that hold "adShownCount" and "isRated".
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                editor.putBoolean("isAdRemoved", adRemoved);
                editor.apply();
                // Called after the flag is saved because requestConsentInfo rereads it from
                // preferences; with the flag true it empties and hides the ad container instead of
                // requesting consent.
                requestConsentInfo();
            }
        }
    };
    /**
     * Self-reference set in onCreate; requestConsentInfo passes it to the User Messaging Platform,
     * so that method needs onCreate to have run first.
     */
    public MainActivity activity;
    /**
     * When non-null, the privacy settings drawer item shows this form directly instead of running
     * ConsentLoader.
     */
    public com.google.android.ump.ConsentForm consentForm;
    public ConsentInformation consentInformation;
    /**
     * Loaded from PrefsHelper in initDrawer and reloaded in onActivityResult when the full-screen
     * image screen returns with request code 10.
     */
    public int adCounter = 0;
    /**
     * Makes the drawer, billing and gallery setup in initDrawer run once; it is cleared only at
     * the end of that setup, so a call made without network leaves it true for a later call.
     */
    public boolean firstLaunch = true;
    public boolean ready = false;
    /**
     * Checked by showConsentFormIfReady, which returns early once this is true.
     */
    public boolean consentFormShown = false;
    public BillingConnection billingClient;
    /**
     * Filled only by a successful queryProductDetails response; purchaseRemoveAds treats null or
     * empty as not yet loaded and queries again.
     */
    public List<StoreProduct> productDetailsList;
    /**
     * Limits purchaseRemoveAds to one automatic reconnect: set when it restarts billing because
     * the client was not ready, and cleared once a purchase attempt finds the client ready.
     */
    public boolean retryPending;
    /**
     * Set by showConsentFormIfReady before it posts AdsInitializer, so a repeated call returns at
     * its first guard.
     */
    public boolean consentScheduled = false;
    /**
     * showConsentFormIfReady proceeds only while this is 0 or 1.
     */
    public int retryCount = 0;
    /**
     * Passed with resourceId as extras to FullScreenImageActivity by showFullScreenImage.
     */
    public String imageName;
    public int resourceId;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout fullScreenLayout;
    /**
     * Ten-second timer with one-second ticks, created in onCreate; the ticks do nothing and only
     * onFinish acts.
     */
    public CountDownTimer adTimer;
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * Anchored adaptive banner size, computed once in onCreate from the available width in dp.
     */
    public AdSize adSize;
    /**
     * Holds the banner; onCreate sets its height from adSize, and requestConsentInfo empties and
     * hides it when ads are removed.
     */
    public LinearLayout adContainer;
    public boolean adReady;
    public boolean adLoading;
    public int adFailCount;
    public View spacer;
    public View contentView;

    /**
     * Static helper that takes the activity explicitly, since the consent update callback also
     * calls it. The three guards are checked in order and each returns silently; for example, with
     * consentScheduled false, consentFormShown false and retryCount 2, nothing is posted.
     * Otherwise the flag is set before posting, so a second call made before anything clears it
     * returns at once instead of posting AdsInitializer to the UI thread again.
     */
    public static void showConsentFormIfReady(MainActivity activity) {
        if (activity.consentScheduled) {
            return;
        }
        if (activity.consentFormShown) {
            return;
        }
        if (activity.retryCount > 1) {
            return;
        }
        activity.consentScheduled = true;
        activity.runOnUiThread(new AdsInitializer(activity));
    }

    /**
     * Shows a titled message with one neutral OK button that only dismisses; the builder wraps the
     * activity in the RoundedDialog theme.
     */
    public final void showErrorDialog(String message) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(this, R.style.RoundedDialog));
        dialogBuilder.setTitle(R.string.error_title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNeutralButton(getString(R.string.ok), null);
        // No dialog is shown while the activity is finishing, and any exception from create or
        // show is printed and swallowed, so a failed dialog never stops the caller.
        if (!isFinishing()) {
            try {
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One-time screen setup guarded by firstLaunch, entered only while PrefsHelper reports a
     * network; without one, the exit dialog is shown instead and firstLaunch stays true. Billing
     * is started first, and when its setup ends at once, the setup listener and possibly
     * requestConsentInfo run before the drawer below is built.
     */
    public final void initDrawer() {
        if (PrefsHelper.isNetworkAvailable(this)) {
            if (firstLaunch) {
                startBillingConnection();

                // adShownCount comes from the default preferences (0 when missing), while
                // adCounter comes from PrefsHelper.
                adShownCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("adShownCount", 0);
                adCounter = PrefsHelper.getAdCount(this);
                // No toolbar is passed, so the toggle only tracks drawer state; the separate menu
                // view below opens and closes the drawer.
                ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(actionBarDrawerToggle);
                actionBarDrawerToggle.syncState();
                // Toggles the start-edge drawer, closing it when it is open and opening it
                // otherwise.
                findViewById(R.id.menu).setOnClickListener(view -> {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                });
                navigationView = findViewById(R.id.navigationView);
                // Inflated with no parent and attached as a navigation header; the close handler
                // below is looked up on header 0.
                View view = getLayoutInflater().inflate(R.layout.layout_drawer_header, null);
                navigationView.addHeaderView(view);
                // A null tint list keeps the menu icons in their own colors instead of tinting
                // them.
                navigationView.setItemIconTintList(null);
                // Taps on drawer items are handled by onNavigationItemSelected.
                navigationView.setNavigationItemSelectedListener(this);
                View navigationHeaderView = navigationView.getHeaderView(0);
                // The drawer header reuses the menu button id for its close button
                navigationHeaderView.findViewById(R.id.menu).setOnClickListener(v -> drawerLayout.closeDrawer(GravityCompat.START));
                // The cast requires the navigation view's background to be a
                // MaterialShapeDrawable, otherwise it throws ClassCastException; only the
                // top-right and bottom-right corners are rounded, by the dp_16 dimension, and the
                // left corners keep their shape.
                MaterialShapeDrawable drawerDrawable = (MaterialShapeDrawable) navigationView.getBackground();
                ShapeAppearanceModel shapeAppearanceModel = drawerDrawable.getShapeAppearanceModel().toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED, getResources().getDimension(R.dimen.dp_16))
                        .setBottomRightCorner(CornerFamily.ROUNDED, getResources().getDimension(R.dimen.dp_16))
                        .build();
                drawerDrawable.setShapeAppearanceModel(shapeAppearanceModel);
                GalleryFragment galleryFragment = new GalleryFragment();
                // GalleryFragment replaces whatever the container holds and is put on the back
                // stack; commitAllowingStateLoss avoids the IllegalStateException a plain commit
                // throws after state is saved, at the cost of losing the transaction if state is
                // later restored.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, galleryFragment).addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
                findViewById(R.id.share).setOnClickListener(v -> shareApp());
                // Cleared last, so an exception earlier in the setup leaves it true.
                firstLaunch = false;
            }
        } else {
            // Reached on every call without network, including calls after the first setup has
            // finished.
            new ExitDialog(this).showExitDialog();
        }
    }

    /**
     * Processes one purchase from its JSON: unless purchaseState is 4, it acknowledges an
     * unacknowledged purchase through billingClient and marks ads removed if any product id is
     * "remove_ads". The ad flag is set here whether or not the acknowledgement later succeeds;
     * purchaseListener sets it again and requests consent only on an OK acknowledgement.
     */
    public final void handlePurchase(Purchase purchase) {
        // A missing purchaseState defaults to 1, so the purchase is handled; only an explicit 4
        // skips the whole method.
        if (purchase.json.optInt("purchaseState", 1) != 4) {
            // A missing "acknowledged" key defaults to true, so acknowledgement is attempted only
            // when the JSON says false.
            if (!purchase.json.optBoolean("acknowledged", true)) {
                // Prefers "token" and falls back to "purchaseToken"; for example
                // {"purchaseToken":"abc"} gives "abc", and with neither key optString yields an
                // empty string, which the empty-token branch below reports.
                String token = purchase.json.optString("token", purchase.json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // The token is wrapped in a TaggedValue that the acknowledgement BillingTask
                // receives.
                TaggedValue value = new TaggedValue(0);
                value.value = token;
                BillingConnection client = billingClient;
                AcknowledgeListener listener = purchaseListener;
                // Each failure branch below reports to listener right away; only a task that
                // runAsync accepts reports later, from the scheduled work.
                if (!client.isReady()) {
                    BillingResult serviceUnavailable = BillingResults.DISCONNECTED;
                    client.logFailure(BillingEvents.failure(2, 3, serviceUnavailable));
                    listener.onAcknowledged(serviceUnavailable);
                } else if (TextUtils.isEmpty((String) value.value)) {
                    zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                    BillingResult emptyReason = BillingResults.INVALID_PURCHASE_TOKEN;
                    client.logFailure(BillingEvents.failure(26, 3, emptyReason));
                    listener.onAcknowledged(emptyReason);
                } else if (!client.apiV9Supported) {
                    BillingResult noMethod = BillingResults.ACKNOWLEDGE_NOT_SUPPORTED;
                    client.logFailure(BillingEvents.failure(27, 3, noMethod));
                    listener.onAcknowledged(noMethod);
                } else if (client.runAsync(new BillingTask(client, value, listener, 3), 30000L, new TaskRunnable(3, client, listener), client.getResponseHandler()) == null) {
                    BillingResult failure = client.getExecutionFailure();
                    client.logFailure(BillingEvents.failure(25, 3, failure));
                    listener.onAcknowledged(failure);
                }
            }

            // Product ids come from the "productIds" array when that key exists, otherwise from a
            // single "productId"; for example {"productId":"remove_ads"} yields one id, and a
            // purchase with neither key yields none and changes nothing.
            ArrayList<String> productIds = new ArrayList<>();
            if (purchase.json.has("productIds")) {
                JSONArray productArray = purchase.json.optJSONArray("productIds");
                // optJSONArray returns null when the key holds something other than an array,
                // which leaves the list empty.
                if (productArray != null) {
                    for (int i = 0; i < productArray.length(); i++) {
                        productIds.add(productArray.optString(i));
                    }
                }
            } else if (purchase.json.has("productId")) {
                productIds.add(purchase.json.optString("productId"));
            }
            for (int i = 0; i < productIds.size(); i++) {
                String productId = productIds.get(i);
                // Only the exact id "remove_ads" counts; other purchased products leave the flag
                // untouched.
                if (productId.equals("remove_ads")) {
                    adRemoved = true;
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putBoolean("isAdRemoved", adRemoved);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Resets the ad-removal state in memory and in this activity's preferences, then calls
     * requestConsentInfo, which now finds ads enabled and requests consent.
     */
    public final void onNoPurchases() {
        adRemoved = false;
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putBoolean("isAdRemoved", adRemoved);
        editor.apply();
        requestConsentInfo();
    }

    /**
     * Creates the billing client on first use and connects it, with one setup listener for every
     * outcome. A ready client gets SETUP_OK at once, and a client that is connecting or closed
     * gets a failure result at once. Otherwise the Play Store billing service is bound, and a
     * failure to bind is logged and reported to the listener as unavailable. Every non-OK outcome
     * ends in requestConsentInfo, so consent and ads still proceed without billing.
     */
    public final void startBillingConnection() {
        try {
            if (billingClient == null) {
                BillingConfig builder = new BillingConfig();
                // Created only once; later calls reuse the same client, so a client in state 3
                // keeps being reported as closed below and is never recreated here.
                billingClient = new BillingConnection(builder, this, this);
            }
            BillingConnection client = billingClient;
            SetupListener listener = new SetupListener() {
                @Override
                public void onSetupFinished(@NonNull BillingResult billingResult) {
                    // On OK the owned in-app purchases are queried with a PurchaseUpdateHandler
                    // and product details are requested; any other code, including
                    // ALREADY_CONNECTING and BILLING_SERVICE_UNAVAILABLE from below, goes straight
                    // to requestConsentInfo.
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingResults.OK) {
                        BillingConnection client = billingClient;

                        PurchaseUpdateHandler params = new PurchaseUpdateHandler(MainActivity.this);
                        client.getClass();
                        // Each failure branch hands the handler an empty purchase list together
                        // with the failure result; otherwise the query runs through runAsync with
                        // a 30-second timeout.
                        if (!client.isReady()) {
                            BillingResult serviceUnavailable = BillingResults.DISCONNECTED;
                            client.logFailure(BillingEvents.failure(2, 9, serviceUnavailable));
                            params.onQueryPurchasesResponse(serviceUnavailable, ImmutableList.of());
                        } else if (TextUtils.isEmpty("inapp")) {
                            zzb.zzk("BillingClient", "Please provide a valid product type.");
                            BillingResult emptyReason = BillingResults.INVALID_PRODUCT_TYPE;
                            client.logFailure(BillingEvents.failure(50, 9, emptyReason));
                            params.onQueryPurchasesResponse(emptyReason, ImmutableList.of());
                        } else if (client.runAsync(new BillingTask(client, params), 30000L, new TaskRunnable(0, client, params), client.getResponseHandler()) == null) {
                            BillingResult failure = client.getExecutionFailure();
                            client.logFailure(BillingEvents.failure(25, 9, failure));
                            params.onQueryPurchasesResponse(failure, ImmutableList.of());
                        }
                        // Called right after the purchase query is scheduled, without waiting for
                        // its result.
                        queryProductDetails();
                    } else {
                        requestConsentInfo();
                    }
                }
            };
            // In the ready, connecting and closed cases the listener runs on the calling thread
            // before this method returns.
            if (client.isReady()) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.logSuccess(BillingEvents.success(6));
                listener.onSetupFinished(BillingResults.SETUP_OK);
            } else {
                // state 1 means a connection is in progress and 3 means closed; any other value
                // lets a new connection start.
                int n = client.state;
                if (n == 1) {
                    zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                    BillingResult alreadyConnecting = BillingResults.ALREADY_CONNECTING;
                    client.logFailure(BillingEvents.failure(37, 6, alreadyConnecting));
                    listener.onSetupFinished(alreadyConnecting);
                } else if (n == 3) {
                    zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    BillingResult closed = BillingResults.DISCONNECTED;
                    client.logFailure(BillingEvents.failure(38, 6, closed));
                    listener.onSetupFinished(closed);
                } else {
                    // State 1 is set before binding, so a second call during binding gets
                    // ALREADY_CONNECTING; it is set back to 0 below if the bind cannot start.
                    client.state = 1;
                    zzb.zzj("BillingClient", "Starting in-app billing setup.");
                    client.serviceConnection = new BillingServiceConnection(client, listener);
                    // Only the Play Store package is queried, and the first resolved service must
                    // belong to com.android.vending and have a class name before an explicit
                    // component intent is built.
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> intentServices = client.context.getPackageManager().queryIntentServices(intent, 0);
                    if (intentServices != null && !intentServices.isEmpty()) {
                        ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName componentName = new ComponentName(packageName, className);
                                Intent secondIntent = new Intent(intent);
                                secondIntent.setComponent(componentName);
                                // The library version travels as the "playBillingLibraryVersion"
                                // extra on the bind intent.
                                secondIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                                // After a successful bind the method returns with the state left
                                // at 1, and the BillingServiceConnection created above holds the
                                // setup listener for the rest of the setup.
                                if (client.context.bindService(secondIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                    zzb.zzj("BillingClient", "Service was bonded successfully.");
                                    return;
                                } else {
                                    zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                                    n = 39;
                                }
                            } else {
                                zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                                n = 40;
                            }
                        }
                    } else {
                        n = 41;
                    }
                    // Reached on every failed bind path: the state returns to 0 so a later call
                    // can try again, and n carries the code set for the failing step (39 when
                    // bindService refuses, 40 for a service outside com.android.vending, 41 when
                    // none resolves), which only goes to logFailure.
                    client.state = 0;
                    zzb.zzj("BillingClient", "Billing service unavailable on device.");
                    BillingResult unavailable = BillingResults.BILLING_SERVICE_UNAVAILABLE;
                    client.logFailure(BillingEvents.failure(n, 6, unavailable));
                    listener.onSetupFinished(unavailable);
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Chooses between consent and no ads from the saved "isAdRemoved" entry, which also overwrites
     * the static adRemoved. With ads active it requests a consent-info update with the
     * under-age-of-consent tag set to false. On success, an available form reveals the privacy
     * settings drawer item and ConsentLoader runs on the UI thread; otherwise
     * showConsentFormIfReady is tried. Update failures go to ConsentFailureListener and are
     * ignored.
     */
    public final void requestConsentInfo() {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        adRemoved = sharedPreferences.getBoolean("isAdRemoved", false);
        if (!adRemoved) {
            ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            // Uses the activity field that onCreate sets, so this needs onCreate to have run.
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    requestParameters,
                    () -> {
                        // This callback uses navigationView, which initDrawer assigns.
                        if (consentInformation.isConsentFormAvailable()) {
                            navigationView.getMenu().findItem(R.id.privacySettings).setVisible(true);
                            runOnUiThread(new ConsentLoader(MainActivity.this));
                        } else {
                            showConsentFormIfReady(MainActivity.this);
                        }
                    },
                    new ConsentFailureListener()
            );
        } else {
            // The container is emptied as well as hidden, so any banner added to it no longer
            // stays in the view tree.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only an OK result with a non-null list is processed, each purchase going through
        // handlePurchase; any other response code is ignored here.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingResults.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Starts the purchase of "remove_ads" when billing is ready and its product details are
     * loaded. It builds the launch parameters and the buy-intent bundle in place, then starts
     * ProxyBillingActivity with the returned BUY_INTENT. Failures are logged on the client and
     * delivered through deliverPurchaseUpdate. When the client is not ready, one reconnect is
     * tried before an error dialog is shown. If the loaded details hold no "remove_ads" entry,
     * nothing happens.
     */
    public final void purchaseRemoveAds() {
        // When the item is already owned, the method ends with an error dialog and makes no
        // billing call.
        if (adRemoved) {
            showErrorDialog(getString(R.string.item_already_owned));
        } else {
            BillingConnection client = billingClient;
            if (client != null && client.isReady()) {
                // A ready client re-arms the automatic reconnect for the next time the client is
                // found not ready.
                retryPending = false;
                // Details are not loaded yet: the user sees the error dialog and a fresh query
                // starts, so a later tap can proceed.
                if (productDetailsList == null || productDetailsList.size() <= 0) {
                    showErrorDialog(getString(R.string.pref_error));
                    queryProductDetails();
                } else {
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        String productId = productDetailsList.get(i).productId;
                        if (productId.equals("remove_ads")) {
                            StoreProduct product = productDetailsList.get(i);
                            ArrayList<RequestConfig.OfferInfo> productDetailsInfo = new ArrayList<>();
                            RequestConfig.OfferInfo.Builder productDetailsBuilder = new RequestConfig.OfferInfo.Builder();
                            // The builder gets the product and, when the product has a one-time
                            // offer with a token, that token; otherwise the token stays unset.
                            productDetailsBuilder.offer = product;
                            if (product.getOneTimeOffer() != null) {
                                product.getOneTimeOffer().getClass();
                                String offerToken = product.getOneTimeOffer().offerToken;
                                if (offerToken != null) {
                                    productDetailsBuilder.token = offerToken;
                                }
                            }
                            // A product is required, and a product with subscription offers also
                            // needs an offer token; a "remove_ads" item without subscription
                            // offers passes with or without a token.
                            Preconditions.checkNotNull(productDetailsBuilder.offer, "ProductDetails is required for constructing ProductDetailsParams.");

                            if (productDetailsBuilder.offer.subscriptionOffers != null) {
                                Preconditions.checkNotNull(productDetailsBuilder.token, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                            }
                            productDetailsInfo.add(new RequestConfig.OfferInfo(productDetailsBuilder));
                            ArrayList<RequestConfig.OfferInfo> paramsList = new ArrayList<>(productDetailsInfo);
                            // paramsList holds exactly the one entry added above, so the same-type
                            // and same-package loops below compare it only with itself.
                            boolean hasProducts = !paramsList.isEmpty();
                            if (hasProducts) {
                                RequestConfig.OfferInfo offerInfo = paramsList.get(0);
                                for (int j = 0; j < paramsList.size(); j++) {
                                    RequestConfig.OfferInfo offerInfo1 = paramsList.get(j);
                                    if (offerInfo1 == null) {
                                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                    }
                                    if (j != 0) {
                                        StoreProduct otherProduct = offerInfo1.offer;
                                        if (!otherProduct.productType.equals(offerInfo.offer.productType) && !otherProduct.productType.equals("play_pass_subs")) {
                                            throw new IllegalArgumentException("All products should have same ProductType.");
                                        }
                                    }
                                }
                                // Entries of type "play_pass_subs" are left out of the package
                                // comparison, and no comparison runs when the first entry is one.
                                boolean firstNotPlayPass = !offerInfo.offer.productType.equals("play_pass_subs");
                                String firstPackageName = offerInfo.offer.json.optString("packageName");
                                for (RequestConfig.OfferInfo offerInfo1 : paramsList) {
                                    if (firstNotPlayPass &&
                                            !offerInfo1.offer.productType.equals("play_pass_subs") &&
                                            !firstPackageName.equals(offerInfo1.offer.json.optString("packageName")))
                                        throw new IllegalArgumentException("All products must have the same package name.");
                                }
                                RequestConfig flowParams = new RequestConfig();
                                // isValid is true when the first product's JSON has a non-empty
                                // "packageName"; for example "packageName":"com.example" makes it
                                // true, which later makes isComplete true and requires
                                // extraParamsSupported.
                                flowParams.isValid = hasProducts &&
                                        !paramsList.get(0).offer.json.optString("packageName").isEmpty();
                                // No account or profile id, proration mode or replacement data is
                                // given for this one-time purchase, and the SKU details list is
                                // set empty.
                                flowParams.accountId = null;
                                flowParams.obfuscatedProfileId = null;
                                boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                                if (hasOldPurchase && hasExternalTransactionId) {
                                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                }
                                RequestConfig.ProductInfo updateInfo = new RequestConfig.ProductInfo();
                                updateInfo.oldPurchaseToken = null;
                                updateInfo.prorationMode = 0;
                                updateInfo.originalExternalTransactionId = null;
                                flowParams.subscriptionUpdate = updateInfo;
                                // With this empty list, skuDetailsToken below is empty and
                                // skuDetails is null, so the buy request is built from
                                // productDetailsParamsList.
                                flowParams.skuDetailsList = new ArrayList<>();
                                flowParams.offerPersonalized = false;
                                flowParams.productDetailsParamsList = ImmutableList.copyOf(paramsList);
                                BillingConnection client2 = billingClient;
                                // Launching requires the client's update broadcast with a listener
                                // attached; without one the failure is only logged and the method
                                // returns, with no dialog or callback.
                                if (client2.updateBroadcast != null && client2.updateBroadcast.listener != null) {
                                    // Each check below logs a failure, delivers its result through
                                    // deliverPurchaseUpdate, and returns before any buy request is
                                    // sent.
                                    if (!client2.isReady()) {
                                        BillingResult serviceUnavailable = BillingResults.DISCONNECTED;
                                        client2.logFailure(BillingEvents.failure(2, 2, serviceUnavailable));
                                        client2.deliverPurchaseUpdate(serviceUnavailable);
                                        return;
                                    }
                                    ArrayList<SkuDetails> skuDetailsToken = new ArrayList<>();
                                    skuDetailsToken.addAll(flowParams.skuDetailsList);
                                    List<RequestConfig.OfferInfo> purchaseList = flowParams.productDetailsParamsList;
                                    SkuDetails skuDetails = Iterables.getFirst(skuDetailsToken, null);
                                    RequestConfig.OfferInfo offerInfo1 = Iterables.getFirst(purchaseList, null);
                                    boolean hasSkuPackageName = false;
                                    if (skuDetails != null) {
                                        throw null;
                                    }
                                    // offerInfo1 is the single entry, so sku2 and productType are
                                    // "remove_ads" and its product type, both passed on to the
                                    // launch task.
                                    StoreProduct offer = offerInfo1.offer;
                                    String sku2 = offer.productId;
                                    String productType = offer.productType;
                                    // Only type "subs" needs subscriptionsSupported; an "inapp"
                                    // product skips this check.
                                    if (productType.equals("subs") && !client2.subscriptionsSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                        BillingResult subscriptionsNotSupported = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                                        client2.logFailure(BillingEvents.failure(9, 2, subscriptionsNotSupported));
                                        client2.deliverPurchaseUpdate(subscriptionsNotSupported);
                                        return;
                                    }
                                    // True when any extra buy parameter is set; with the values
                                    // above, only isValid can make it true.
                                    boolean isComplete = flowParams.accountId != null || flowParams.obfuscatedProfileId != null || flowParams.subscriptionUpdate.originalExternalTransactionId != null || flowParams.subscriptionUpdate.prorationMode != 0 || flowParams.isValid || flowParams.offerPersonalized;

                                    if (isComplete && !client2.extraParamsSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        BillingResult extraParamsNotSupported = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                                        client2.logFailure(BillingEvents.failure(18, 2, extraParamsNotSupported));
                                        client2.deliverPurchaseUpdate(extraParamsNotSupported);
                                        return;
                                    }
                                    if (skuDetailsToken.size() > 1 && !client2.multiItemSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                        BillingResult itemsNotSupported = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
                                        client2.logFailure(BillingEvents.failure(19, 2, itemsNotSupported));
                                        client2.deliverPurchaseUpdate(itemsNotSupported);
                                        return;
                                    }
                                    // The product-details list holds one entry, so this check
                                    // fails whenever the client lacks productDetailsSupported.
                                    if (!purchaseList.isEmpty() && !client2.productDetailsSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                        BillingResult productDetailsNotSupported = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
                                        client2.logFailure(BillingEvents.failure(20, 2, productDetailsNotSupported));
                                        client2.deliverPurchaseUpdate(productDetailsNotSupported);
                                        return;
                                    }
                                    // resultCode starts at 6 and may be replaced below from the
                                    // client's capabilities before it is handed to LaunchFlowTask.
                                    int resultCode = 6;
                                    // Event code reported when the buy request fails without a response bundle
                                    int failureCode;
                                    Future callback;
                                    BillingConnection client4;
                                    // With extra params supported, a buy-intent bundle is built
                                    // and LaunchFlowTask sends it; otherwise a plain BillingTask
                                    // with only the product id and type is scheduled, and
                                    // failureCode is 80 instead of 78.
                                    if (client2.extraParamsSupported) {
                                        boolean pendingPurchases = client2.apiV9Supported;

                                        client2.purchaseOptions.getClass();

                                        client2.purchaseOptions.getClass();
                                        boolean alternativeBilling = client2.alternativeBillingEnabled;
                                        String playBillingLibraryVersion = client2.libraryVersion;
                                        // Keys are added only for values that are set, so with the
                                        // defaults above the bundle gets the library version plus
                                        // the pending-purchase, alternative-billing, offer-token
                                        // and package-name entries where they apply.
                                        Bundle params = new Bundle();
                                        params.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                                        int prorationMode = flowParams.subscriptionUpdate.prorationMode;
                                        // A proration mode of 0 means none and is left out of the
                                        // bundle.
                                        if (prorationMode != 0) {
                                            params.putInt("prorationMode", prorationMode);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.accountId)) {
                                            params.putString("accountId", flowParams.accountId);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                            params.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                                        }
                                        if (flowParams.offerPersonalized) {
                                            params.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            params.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }

                                        if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.oldPurchaseToken)) {
                                            params.putString("oldSkuPurchaseToken", flowParams.subscriptionUpdate.oldPurchaseToken);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            params.putString("oldSkuPurchaseId", null);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.originalExternalTransactionId)) {
                                            params.putString("originalExternalTransactionId", flowParams.subscriptionUpdate.originalExternalTransactionId);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            params.putString("paymentsPurchaseParams", null);
                                        }

                                        // Pending purchases are enabled only when the client
                                        // reports apiV9Supported, and alternative billing only
                                        // when the client enables it.
                                        if (pendingPurchases) {
                                            params.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (alternativeBilling) {
                                            params.putBoolean("enableAlternativeBilling", true);
                                        }
                                        // Not taken here because skuDetailsToken is empty; the
                                        // else part fills the bundle from the product details.
                                        if (!skuDetailsToken.isEmpty()) {
                                            ArrayList<String> skuDetailList = new ArrayList<>();
                                            ArrayList<String> oldSkuPurchaseTokenList = new ArrayList<>();
                                            ArrayList<String> rewardedToken = new ArrayList<>();
                                            ArrayList<String> oldSkuPurchaseIdList = new ArrayList<>();
                                            ArrayList<String> originalExternalTransactionIdList = new ArrayList<>();
                                            for (SkuDetails skuDetails2 : skuDetailsToken) {
                                                skuDetails2.getClass();
                                                throw null;
                                            }
                                            if (!skuDetailList.isEmpty()) {
                                                params.putStringArrayList("skuDetailsTokens", skuDetailList);
                                            }
                                            if (skuDetailsToken.size() > 1) {
                                                ArrayList<String> arrayList = new ArrayList<>(skuDetailsToken.size() - 1);
                                                ArrayList<String> arrayList2 = new ArrayList<>(skuDetailsToken.size() - 1);
                                                int m = 1;
                                                if (m < skuDetailsToken.size()) {
                                                    SkuDetails skuDetails2 = skuDetailsToken.get(m);
                                                    skuDetails2.getClass();
                                                    throw null;
                                                }
                                                params.putStringArrayList("additionalSkus", arrayList);
                                                params.putStringArrayList("additionalSkuTypes", arrayList2);
                                            }
                                        } else {
                                            // Builds parallel lists from every entry: offer tokens
                                            // (null when no one-time offer token was found),
                                            // non-empty details tokens, non-empty serialized doc
                                            // ids, and the ids and types of entries after the
                                            // first. For the single "remove_ads" entry,
                                            // SKU_OFFER_ID_TOKEN_LIST gets one element and
                                            // additionalSkus is left out.
                                            ArrayList<String> productIdList = new ArrayList<>(purchaseList.size() - 1);
                                            ArrayList<String> productTypeList = new ArrayList<>(purchaseList.size() - 1);
                                            ArrayList<String> offerList = new ArrayList<>();
                                            ArrayList<String> offerTokenList = new ArrayList<>();
                                            ArrayList<String> offerKeyList = new ArrayList<>();
                                            for (int index = 0; index < purchaseList.size(); index++) {
                                                RequestConfig.OfferInfo entry = purchaseList.get(index);

                                                StoreProduct entryProduct = entry.offer;
                                                if (!entryProduct.detailsToken.isEmpty()) {
                                                    offerList.add(entryProduct.detailsToken);
                                                }
                                                offerTokenList.add(entry.token);
                                                if (!TextUtils.isEmpty(entryProduct.serializedDocId)) {
                                                    offerKeyList.add(entryProduct.serializedDocId);
                                                }
                                                if (index > 0) {
                                                    productIdList.add(purchaseList.get(index).offer.productId);
                                                    productTypeList.add(purchaseList.get(index).offer.productType);
                                                }
                                            }
                                            params.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokenList);
                                            if (!offerList.isEmpty()) {
                                                params.putStringArrayList("skuDetailsTokens", offerList);
                                            }

                                            if (!offerKeyList.isEmpty()) {
                                                params.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", offerKeyList);
                                            }
                                            if (!productIdList.isEmpty()) {
                                                params.putStringArrayList("additionalSkus", productIdList);
                                                params.putStringArrayList("additionalSkuTypes", productTypeList);
                                            }
                                        }
                                        // The product-details branch always adds the offer-token
                                        // list, so the client must support offer token lists or
                                        // the launch fails with OFFER_TOKEN_LIST_NOT_SUPPORTED.
                                        if (params.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client2.offerTokenListSupported) {
                                            BillingResult offerIdTokenListNotSupported = BillingResults.OFFER_TOKEN_LIST_NOT_SUPPORTED;
                                            client2.logFailure(BillingEvents.failure(21, 2, offerIdTokenListNotSupported));
                                            client2.deliverPurchaseUpdate(offerIdTokenListNotSupported);
                                            return;
                                        }
                                        if (skuDetails != null) {
                                            throw null;
                                        }
                                        // hasSkuPackageName records whether the package name was
                                        // added, which decides result code 15 below.
                                        if (!TextUtils.isEmpty(offerInfo1.offer.json.optString("packageName"))) {
                                            params.putString("skuPackageName", offerInfo1.offer.json.optString("packageName"));
                                            hasSkuPackageName = true;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            params.putString("accountName", null);
                                        }
                                        // The proxy package is read from the intent that started
                                        // this activity; a missing intent is only logged, and an
                                        // empty or absent extra adds nothing.
                                        Intent intent = getIntent();
                                        if (intent == null) {
                                            zzb.zzk("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackageFromIntent = intent.getStringExtra("PROXY_PACKAGE");
                                            params.putString("proxyPackage", proxyPackageFromIntent);
                                            // The proxy package's version name is added, or
                                            // "package not found" when the package manager does
                                            // not know the package.
                                            try {
                                                params.putString("proxyPackageVersion", client2.context.getPackageManager().getPackageInfo(proxyPackageFromIntent, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                params.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // First match wins: 17 with product-details support and a
                                        // non-empty list, which applies to this single-entry
                                        // purchase; else 15 with package-name support and a
                                        // package name; else 9 with apiV9Supported; else 6 stays.
                                        if (client2.productDetailsSupported && !purchaseList.isEmpty()) {
                                            resultCode = 17;
                                        } else if (client2.skuPackageNameSupported && hasSkuPackageName) {
                                            resultCode = 15;
                                        } else if (client2.apiV9Supported) {
                                            resultCode = 9;
                                        }
                                        failureCode = 78;
                                        // The task runs on client2.handler with a 5-second timeout
                                        // and no timeout callback.
                                        LaunchFlowTask task = new LaunchFlowTask(client2, resultCode, sku2, productType, flowParams, params);
                                        Handler handler = client2.handler;
                                        client4 = client2;
                                        callback = client2.runAsync(task, 5000L, null, handler);
                                    } else {
                                        failureCode = 80;
                                        client4 = client2;
                                        callback = client4.runAsync(new BillingTask(client4, sku2, productType, 2), 5000L, null, client4.handler);
                                    }
                                    try {
                                        // A null future means the task could not be scheduled; the
                                        // purchase update then carries DISCONNECTED.
                                        if (callback == null) {
                                            BillingResult failure = BillingResults.DISCONNECTED;
                                            client4.logFailure(BillingEvents.failure(25, 2, failure));
                                            client4.deliverPurchaseUpdate(failure);
                                            return;
                                        }
                                        // get waits up to 5 seconds on the calling thread; when
                                        // the drawer tap in onNavigationItemSelected started the
                                        // purchase, that is the main thread.
                                        Bundle bundle = (Bundle) callback.get(5000L, TimeUnit.MILLISECONDS);
                                        int buyResponseCode = zzb.zzb(bundle, "BillingClient");
                                        String debugMessage = zzb.zzg(bundle, "BillingClient");
                                        // A non-zero code stops the launch; failureCode becomes 23
                                        // when a bundle came back and keeps 78 or 80 when it is
                                        // null, so for example a null bundle on the extra-params
                                        // path logs 78.
                                        if (buyResponseCode != 0) {
                                            zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                            BillingResult buyResult = BillingResults.of(buyResponseCode, debugMessage);
                                            if (bundle != null) {
                                                failureCode = 23;
                                            }
                                            client4.logFailure(BillingEvents.failure(failureCode, 2, buyResult));
                                            client4.deliverPurchaseUpdate(buyResult);
                                            return;
                                        }
                                        // On code 0 the bundle's BUY_INTENT pending intent is
                                        // handed to ProxyBillingActivity, which this activity
                                        // starts; the purchase result is not read here.
                                        Intent intent3 = new Intent(this, ProxyBillingActivity.class);
                                        intent3.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                        startActivity(intent3);

                                    } catch (TimeoutException | CancellationException e2) {
                                        // A timeout or cancellation of the future is reported as
                                        // TIMEOUT, while any other exception, including an
                                        // interrupted wait, becomes DISCONNECTED; neither path
                                        // retries.
                                        zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e2);
                                        BillingResult timeoutResult = BillingResults.TIMEOUT;

                                        client4.logFailure(BillingEvents.failure(4, 2, timeoutResult));
                                        client4.deliverPurchaseUpdate(timeoutResult);
                                    } catch (Exception e3) {
                                        zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e3);
                                        BillingResult errorResult = BillingResults.DISCONNECTED;
                                        client4.logFailure(BillingEvents.failure(5, 2, errorResult));
                                        client4.deliverPurchaseUpdate(errorResult);
                                    }
                                    return;
                                }
                                client2.logFailure(BillingEvents.failure(12, 2, BillingResults.LISTENER_NOT_SET));
                                return;
                            }
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                    }
                }
            } else if (PrefsHelper.isNetworkAvailable(this) && !retryPending) {
                // Client missing or not ready: with network and no retry pending, billing restarts
                // once and AdShowRunnable with argument 1 is posted to run one second later; a
                // second tap before the client becomes ready falls through to the error dialog.
                retryPending = true;
                startBillingConnection();
                drawerLayout.postDelayed(new AdShowRunnable(this, 1), 1000L);
            } else {
                // Reached without network, or when a reconnect is already pending.
                showErrorDialog(getString(R.string.pref_error));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one showFullScreenImage uses, so returning from the full-screen
        // image reloads adCounter from PrefsHelper.
        if (requestCode == 10) {
            adCounter = PrefsHelper.getAdCount(this);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer; with the drawer closed and the full-screen layout
        // visible, back does nothing, because super.onBackPressed is never called.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else if (fullScreenLayout.getVisibility() == View.GONE) {
            // The first back press from the main view shows the rate dialog and stores "isRated"
            // true right away, whatever the user picks, so the next back press finishes the
            // activity.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isRated", false)) {
                finish();
            } else {
                new RateDialog(this).showRateDialog();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isRated", true);
                editor.apply();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before any findViewById, and initDrawer runs last
        // because it uses drawerLayout and the other views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        drawerLayout = findViewById(R.id.drawerLayout);
        fullScreenLayout = findViewById(R.id.full_screen_layout);
        adContainer = findViewById(R.id.adContainer);
        spacer = findViewById(R.id.spacer);
        contentView = findViewById(R.id.contentView);
        // A transparent scrim leaves the content undimmed behind the open drawer.
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        float density = metrics.density;
        // The container has not been laid out during onCreate, so getWidth normally returns 0 and
        // the screen width is used; for example 1080 px at density 2.75 gives 392.7, truncated to
        // a 392 dp banner width.
        float containerWidth = adContainer.getWidth();
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density));
        // The ad size height is in dp and the layout height in pixels, so it is scaled by density;
        // a 60 dp banner at density 2.75 reserves 165 px.
        adContainer.getLayoutParams().height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        // Not started here; when it finishes while the full-screen layout is visible, the layout
        // is hidden and the full-screen image activity opens, and if the layout is already gone
        // nothing happens.
        adTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (fullScreenLayout.getVisibility() == View.VISIBLE) {
                    fullScreenLayout.setVisibility(View.GONE);
                    showFullScreenImage();
                }
            }
        };
        // Cleans the "Wallpapers" folder in internal storage on every start, but only when it
        // holds more than one entry; with exactly one file, nothing is deleted.
        File dir = new File(getFilesDir(), "Wallpapers");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 1) {
                // A folder is only deleted once it is empty.
                for (File file : files) {
                    // Return values are ignored, so a subdirectory that still has contents simply
                    // stays.
                    file.delete();
                }
                dir.delete();
            }
        }
        initDrawer();
    }

    @Override
    public final void onDestroy() {
        // adView is null when no banner exists, so each lifecycle forward is guarded; destroy
        // releases the banner together with the activity.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item ends by closing the drawer, and returning false leaves the tapped item
        // unmarked as selected.
        int id = item.getItemId();
        if (id == R.id.removeAds) {
            // purchaseRemoveAds shows its own dialogs when the item is owned, the details are not
            // loaded, or billing cannot be reached.
            purchaseRemoveAds();
        } else if (id == R.id.rateUs) {
            new RateDialog(this).showRateDialog();
        } else if (id == R.id.shareApp) {
            shareApp();
        } else if (id == R.id.moreApps) {
            try {
                // Opens the developer page as a web link first and falls back to the market scheme
                // only when no activity handles the web link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps")));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Apps")));
            }
        } else if (id == R.id.privacySettings) {
            // An already loaded consent form is shown with ConsentDismissHandler; otherwise
            // ConsentLoader is posted to the UI thread, the same path requestConsentInfo takes
            // when a form is available.
            if (consentForm != null) {
                consentForm.show(MainActivity.this, new ConsentDismissHandler(MainActivity.this));
            } else {
                runOnUiThread(new ConsentLoader(MainActivity.this));
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            // The banner is paused and resumed along with the activity's own pause and resume.
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Request code 10 ties the result to onActivityResult; the transition override comes after
     * startActivityForResult so it applies to this launch.
     */
    public final void showFullScreenImage() {
        Intent intent = new Intent(this, FullScreenImageActivity.class)
                .putExtra("image_name", imageName)
                .putExtra("resource_id", resourceId);
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.fade_in, R.anim.animate_out_anim);
    }

    public final void queryProductDetails() {
        // Builds a one-item request for the "inapp" product "remove_ads"; the empty-list and
        // mixed-type checks cannot fail for this single item, and "play_pass_subs" items would be
        // left out of the type comparison.
        ArrayList<ListItem> productList = new ArrayList<>();
        ListItem.Builder productListBuilder = new ItemList.ListItem.Builder();
        productListBuilder.sku = "remove_ads";
        productListBuilder.type = "inapp";
        productList.add(new ListItem(productListBuilder));
        ItemList.Builder builder = new ItemList.Builder();
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet<String> hashSet = new HashSet<>();
        for (ListItem item : productList) {
            if (!"play_pass_subs".equals(item.type)) {
                hashSet.add(item.type);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        builder.items = ImmutableList.copyOf(productList);
        try {
            ItemList productDetailsParams = new ItemList(builder);
            // Uses billingClient without a null check, so the client must already exist, as it
            // does when startBillingConnection's listener or a ready-client purchase attempt calls
            // this.
            billingClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<StoreProduct> products) {
                    // Only an OK response replaces productDetailsList; a failed response keeps the
                    // previous list, so purchaseRemoveAds keeps seeing null until a query
                    // succeeds.
                    if (billingResult.getResponseCode() == BillingResults.OK) {
                        productDetailsList = products;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from building or sending the request is printed and swallowed, leaving
            // productDetailsList unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Shares this app's store listing link, built from the package name, as plain text; if no app
     * can take it, a long toast says the feature is not supported.
     */
    public final void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(this, "Feature not supported", Toast.LENGTH_LONG).show();
        }
    }
}
