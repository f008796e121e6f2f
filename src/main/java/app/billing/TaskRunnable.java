/*
 * Runs one of several deferred billing callbacks chosen by taskType, with target and argument cast
 * to the types that branch expects. Types 0, 1 and 3 log a failure on the BillingConnection target
 * and then report a timeout result through the callback in argument. Type 2 forwards a given
 * result to the activity registered as purchase listener. Any other type cancels a still-running
 * Future and runs an optional timeout action.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.common.collect.ImmutableList;
import com.albelio.hd.win10.activity.MainActivity;
import billing.AcknowledgeListener;
import billing.BillingConnection;
import billing.BillingEvents;
import billing.ProductDetailsListener;
import billing.StoreProduct;
import wallpaper.PurchaseUpdateHandler;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); target and argument must match the types that branch casts to,
     * or run() throws ClassCastException.
     */
    public final int taskType;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            // Logs a timeout under codes 24 and 9, then reports it with an empty purchase list.
            case 0: {
                BillingConnection billingHelper = (BillingConnection) target;
                BillingResult result = BillingResults.TIMEOUT;
                billingHelper.logFailure(BillingEvents.failure(24, 9, result));
                ((PurchaseUpdateHandler) argument).onQueryPurchasesResponse(result, ImmutableList.of());
                return;
            }
            // Logs a timeout under codes 24 and 7 for a product details query.
            case 1: {
                BillingConnection billingHelper = (BillingConnection) target;
                BillingResult result = BillingResults.TIMEOUT;
                billingHelper.logFailure(BillingEvents.failure(24, 7, result));
                ArrayList<StoreProduct> offers = new ArrayList<>();
                ProductDetailsListener offersCallback = (ProductDetailsListener) argument;
                // The callback stores offers only when the response code is 0; the list is
                // always empty here.
                offersCallback.onProductDetailsResponse(result, offers);
                return;
            }
            // Delivers argument as the result, with a null purchase list; without a registered
            // listener it only logs.
            case 2: {
                BillingConnection billingHelper = (BillingConnection) target;
                BillingResult result = (BillingResult) argument;
                // The listener is cast to MainActivity, so a listener of any other type throws
                // ClassCastException.
                if (billingHelper.updateBroadcast.listener != null) {
                    ((MainActivity) billingHelper.updateBroadcast.listener).onPurchasesUpdated(result, null);
                    return;
                } else {
                    zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            }
            case 3: {
                BillingConnection billingHelper = (BillingConnection) target;
                BillingResult result = BillingResults.TIMEOUT;
                // Logs codes 24 and 3 with a timeout before forwarding it to the purchase callback.
                billingHelper.logFailure(BillingEvents.failure(24, 3, result));
                ((AcknowledgeListener) argument).onAcknowledged(result);
                return;
            }
            // Cancels, with interruption, only a future that has neither completed nor been
            // cancelled, then runs argument if it is not null; a finished future is left
            // untouched.
            default: {
                Future future = (Future) target;
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable onTimeout = (Runnable) argument;
                    if (onTimeout != null) {
                        onTimeout.run();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
