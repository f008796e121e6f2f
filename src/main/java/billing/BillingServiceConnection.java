/*
 * On bind, stores the service on the client and runs checkFeatures on the client's worker pool
 * with a 30000 ms timeout. checkFeatures probes the store, writes the client's flags and state,
 * and posts onSetupFinished to the main thread. The timeout and a failure to start the task report
 * to the same listener instead. A disconnect only clears service and state.
 */
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

/**
 * The connection to the store's billing service: once bound, it reads which API versions the store
 * supports, sets the client's feature flags and finishes setup.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final BillingConnection client;
    public final SetupListener listener;

    public BillingServiceConnection(BillingConnection client, SetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        zzb.zzj(BillingConnection.TAG, "Billing service connected.");
        // Set before checkFeatures is queued, because that method reads client.service rather than
        // the binder.
        client.service = IInAppBillingService.asInterface(binder);
        // When this runs, it resets the client to disconnected and reports TIMEOUT to the setup
        // listener.
        Runnable onTimeout = () -> {
            client.state = 0;
            client.service = null;
            client.logFailure(BillingEvents.failure(28, 6, BillingResults.TIMEOUT));
            listener.onSetupFinished(BillingResults.TIMEOUT);
        };
        if (client.runAsync(this::checkFeatures, 30000L, onTimeout, client.getResponseHandler()) == null) {
            BillingResult failure = client.getExecutionFailure();
            client.logFailure(BillingEvents.failure(25, 6, failure));
            listener.onSetupFinished(failure);
        }
    }

    private Void checkFeatures() throws Exception {
        IInAppBillingService service = client.service;
        int version = 0;
        if (service != null) {
            String packageName = client.context.getPackageName();
            // Probes from 17 downward and stops at the first version answered with 0; if the store
            // accepts up to 12, version becomes 12, so extraParams, apiV9 and multiItem turn true
            // and the rest false.
            for (int v = 17; v >= 3 && version == 0; v--) {
                if (service.isBillingSupported(v, packageName, "inapp") == 0) {
                    version = v;
                }
            }
            // Subscriptions are checked at version 3 only, and the flag keeps its old value when
            // there is no service.
            client.subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
        }
        client.extraParamsSupported = version >= 6;
        client.apiV9Supported = version >= 9;
        client.multiItemSupported = version >= 12;
        client.skuPackageNameSupported = version >= 15;
        client.productDetailsSupported = version >= 17;
        client.offerTokenListSupported = version >= 17;
        // Version 0, from no service or no accepted version, gives BILLING_SERVICE_UNAVAILABLE and
        // clears the client.
        BillingResult result = version >= 3 ? BillingResults.SETUP_OK : BillingResults.BILLING_SERVICE_UNAVAILABLE;
        if (result.getResponseCode() == BillingResults.OK) {
            client.state = 2;
            client.logSuccess(BillingEvents.success(6));
        } else {
            client.state = 0;
            client.service = null;
            client.logFailure(BillingEvents.failure(30, 6, result));
        }
        client.handler.post(() -> listener.onSetupFinished(result));
        return null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zzb.zzk(BillingConnection.TAG, "Billing service disconnected.");
        client.service = null;
        client.state = 0;
    }
}
