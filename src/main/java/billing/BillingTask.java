/*
 * Runs one store call with the service and package name read when it runs. For kinds 0, 1 and 3 it
 * turns the reply into a BillingResult plus a list and posts both to the listener, cast by kind.
 * Any failure, unless the thread was interrupted, becomes a DISCONNECTED delivery with an empty
 * list. Kind 2 hands its Bundle to whoever reads the Future.
 */
package billing;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import app.billing.ItemList;
import app.billing.TaggedValue;
import wallpaper.PurchaseUpdateHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One store call, by kind: 0 queries the owned in-app purchases, 1 the product details, 2 asks for
 * a buy intent (the Bundle is returned), 3 acknowledges a purchase. Kinds 0, 1 and 3 post their
 * result to the main thread.
 */
public final class BillingTask implements Callable<Object> {
    public final BillingConnection client;
    public final Object request;
    public final Object listener;
    public final int kind;

    /**
     * Kind 0 needs no request, so the purchase query passes null.
     */
    public BillingTask(BillingConnection client, PurchaseUpdateHandler handler) {
        this(client, null, handler, 0);
    }

    public BillingTask(BillingConnection client, Object request, Object listener, int kind) {
        this.client = client;
        this.request = request;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        IInAppBillingService service = client.service;
        String packageName = client.context.getPackageName();
        // Kind 2 sits outside the try, so a failing getBuyIntent, including one on a null service,
        // throws to the Future instead of posting anything; request and listener are its two
        // String arguments.
        if (kind == 2) {
            return service.getBuyIntent(3, packageName, (String) request, (String) listener, null);
        }
        try {
            Bundle reply;
            // Stays empty whenever the reply check below is nonzero, so listeners then get an
            // empty list with the reply's result.
            List<Object> items = new ArrayList<>();
            if (kind == 0) {
                reply = service.getPurchases(3, packageName, "inapp", null);
                if (zzb.zzb(reply, BillingConnection.TAG) == 0) {
                    for (String json : reply.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                        items.add(new Purchase(json));
                    }
                }
            } else if (kind == 1) {
                ItemList params = (ItemList) request;
                ArrayList<String> skus = new ArrayList<>();
                // Every item's sku goes into one request, but the type comes only from
                // getFirstType, so all items are queried as that type.
                for (Object item : params.items) {
                    skus.add(((ItemList.ListItem) item).sku);
                }
                Bundle skusBundle = new Bundle();
                skusBundle.putStringArrayList("ITEM_ID_LIST", skus);
                reply = service.getSkuDetails(17, packageName, params.getFirstType(), skusBundle);
                if (zzb.zzb(reply, BillingConnection.TAG) == 0) {
                    for (String json : reply.getStringArrayList("DETAILS_LIST")) {
                        items.add(new StoreProduct(json));
                    }
                }
            } else {
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", client.libraryVersion);
                // Acknowledges with API 9 and the TaggedValue's value; items stays empty, as this
                // listener receives only the result.
                reply = service.acknowledgePurchase(9, packageName, (String) ((TaggedValue) request).value, extras);
            }
            deliver(BillingResults.of(zzb.zzb(reply, BillingConnection.TAG), zzb.zzg(reply, BillingConnection.TAG)), items);
        } catch (Exception e) {
            if (Thread.currentThread().isInterrupted()) {
                // Cancelled by the timeout, which has reported the result already.
                return null;
            }
            zzb.zzl(BillingConnection.TAG, "Store call failed", e);
            // The kind is logged as the operation, so a failed product-details call logs
            // "operation 1, reason 28"; a malformed JSON entry also lands here and discards the
            // items already parsed.
            client.logFailure(BillingEvents.failure(28, kind, BillingResults.DISCONNECTED));
            deliver(BillingResults.DISCONNECTED, new ArrayList<>());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void deliver(BillingResult result, List items) {
        client.handler.post(() -> {
            if (kind == 0) {
                ((PurchaseUpdateHandler) listener).onQueryPurchasesResponse(result, items);
            } else if (kind == 1) {
                ((ProductDetailsListener) listener).onProductDetailsResponse(result, items);
            } else {
                ((AcknowledgeListener) listener).onAcknowledged(result);
            }
        });
    }
}
