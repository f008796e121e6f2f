/*
 * Connects the app to the store's billing service and runs store calls. BillingServiceConnection
 * fills service, state and the feature flags, and queryProductDetailsAsync checks isReady and
 * those flags before handing a BillingTask to runAsync. runAsync submits to a lazily created
 * daemon pool and schedules a timeout on the handler it is given. Buy-flow results arrive
 * separately, through the receiver registered in the constructor, and queries made before setup
 * succeeds fail at once with DISCONNECTED.
 */
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import app.billing.ItemList;
import app.billing.TaskRunnable;
import config.BillingConfig;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Client of the Play Store's billing service. State 0 is disconnected, 1 connecting, 2 connected
 * and 3 closed. Store calls run on a worker thread; their results are posted to the main thread.
 */
public final class BillingConnection {
    public static final String TAG = "BillingClient";
    public final Context context;
    public final BillingConfig purchaseOptions;
    /**
     * Main-thread handler: BillingTask, BillingServiceConnection and deliverPurchaseUpdate post
     * their results here, and queryProductDetailsAsync schedules its timeout on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final UpdateBroadcast updateBroadcast;
    public final String libraryVersion = "6.0.1";
    /**
     * Volatile because checkFeatures writes it from the worker thread while the timeout and
     * disconnect callbacks and isReady use it on the main thread; setup sets 2 on success and 0
     * otherwise.
     */
    public volatile int state = 0;
    public BillingServiceConnection serviceConnection;
    /**
     * Cleared on disconnect, timeout or failed setup; BillingTask copies it once into a local
     * before calling the store.
     */
    public volatile IInAppBillingService service;
    /**
     * All these flags are written by checkFeatures from the highest version the store accepts: 17
     * turns extraParams through offerTokenList true, while 9 turns only extraParamsSupported and
     * apiV9Supported true.
     */
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean apiV9Supported;
    public boolean multiItemSupported;
    public boolean skuPackageNameSupported;
    public boolean productDetailsSupported;
    public boolean offerTokenListSupported;
    public boolean alternativeBillingEnabled;
    /**
     * Created on the first runAsync and then reused; a cached pool starts a new thread when the
     * existing ones are busy, so one hanging call doesn't hold up later ones.
     */
    private ExecutorService executor;

    /**
     * The receiver is registered at once, so buy-flow results reach the listener from construction
     * on; from Android 13 RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the
     * system, and older versions lack that parameter.
     */
    public BillingConnection(BillingConfig config, Context context, PurchaseUpdateListener listener) {
        this.purchaseOptions = config;
        this.context = context.getApplicationContext();
        this.updateBroadcast = new UpdateBroadcast(listener);
        IntentFilter filter = new IntentFilter(ProxyBillingActivity.ACTION_PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(updateBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(updateBroadcast, filter);
        }
    }

    /**
     * After onServiceDisconnected the service is null, so this turns false even though
     * serviceConnection is still set.
     */
    public boolean isReady() {
        return state == 2 && service != null && serviceConnection != null;
    }

    public Handler getResponseHandler() {
        return handler;
    }

    /**
     * A task that couldn't start is reported as DISCONNECTED when disconnected or closed (0 or 3),
     * and as INTERNAL_ERROR while connecting or connected.
     */
    public BillingResult getExecutionFailure() {
        return state == 0 || state == 3 ? BillingResults.DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    public void logFailure(BillingEvents event) {
        zzb.zzk(TAG, "Billing failure, " + event);
    }

    public void logSuccess(BillingEvents event) {
        zzb.zzj(TAG, "Billing success, " + event);
    }

    /**
     * Runs the task on a worker thread and posts a timeout for it: after 95% of timeoutMillis an
     * unfinished task is cancelled and onTimeout runs. Returns null when the task can't start.
     */
    public Future runAsync(Callable task, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "BillingClient");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            Future future = executor.submit(task);
            // The timeout fires before the full period: 30000 ms gives (long) (30000 * 0.95) =
            // 28500 ms.
            timeoutHandler.postDelayed(new TaskRunnable(4, future, onTimeout), (long) (timeoutMillis * 0.95d));
            return future;
        } catch (Exception e) {
            zzb.zzl(TAG, "Async task throws exception!", e);
            return null;
        }
    }

    /** Hands a purchase result to the purchases-updated listener on the main thread. */
    public void deliverPurchaseUpdate(BillingResult result) {
        handler.post(new TaskRunnable(2, this, result));
    }

    /**
     * Guards run in order (not ready, product details unsupported, task not started); each calls
     * the listener at once on the calling thread with an empty list and logs operation 7 with
     * reason 2, 20 or 25. On success nothing is delivered here: BillingTask kind 1 posts the
     * result later, unless the timeout comes first.
     */
    public void queryProductDetailsAsync(ItemList params, ProductDetailsListener listener) {
        if (!isReady()) {
            BillingResult serviceUnavailable = BillingResults.DISCONNECTED;
            logFailure(BillingEvents.failure(2, 7, serviceUnavailable));
            listener.onProductDetailsResponse(serviceUnavailable, new ArrayList<>());
        } else if (!productDetailsSupported) {
            BillingResult notSupported = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
            logFailure(BillingEvents.failure(20, 7, notSupported));
            listener.onProductDetailsResponse(notSupported, new ArrayList<>());
        } else if (runAsync(new BillingTask(this, params, listener, 1), 30000L, new TaskRunnable(1, this, listener), getResponseHandler()) == null) {
            BillingResult failure = getExecutionFailure();
            logFailure(BillingEvents.failure(25, 7, failure));
            listener.onProductDetailsResponse(failure, new ArrayList<>());
        }
    }

    /**
     * Receives the result of a buy flow from ProxyBillingActivity and hands it to the listener.
     */
    public static final class UpdateBroadcast extends BroadcastReceiver {
        public final PurchaseUpdateListener listener;

        public UpdateBroadcast(PurchaseUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            BillingResult result = BillingResults.of(zzb.zzb(extras, TAG), zzb.zzg(extras, TAG));
            List<Purchase> purchases = new ArrayList<>();
            // Runs on the main thread; at most one purchase is read. With no purchase data the
            // listener gets an empty list and the extras' result, while malformed JSON replaces
            // that result with INTERNAL_ERROR.
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                if (purchaseData != null) {
                    purchases.add(new Purchase(purchaseData));
                }
            } catch (JSONException e) {
                zzb.zzl(TAG, "Got an exception trying to decode the purchase!", e);
                result = BillingResults.INTERNAL_ERROR;
            }
            listener.onPurchasesUpdated(result, purchases);
        }
    }
}
