// Stand-in for the Play Store's billing service, which this machine lacks: an in-process Binder
// that a host registers as the com.android.vending service. It sells the products it is given and
// answers unpaid: a buy request never completes, and nothing is owned unless markOwned is called.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreStandIn extends Binder implements IInAppBillingService {
    public static final int MAX_API_VERSION = 17;
    private final Context context;
    private final List<String> catalog;
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();

    public PlayStoreStandIn(Context context, String... inappProductIds) {
        this.context = context;
        this.catalog = Arrays.asList(inappProductIds);
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Records a purchase of the product, not yet acknowledged, as a completed payment would. */
    public synchronized void markOwned(String productId) {
        try {
            owned.put(productId, new JSONObject()
                    .put("orderId", "GPA.standin-" + owned.size())
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId + "-" + System.nanoTime())
                    .put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isAcknowledged(String productId) {
        return owned.containsKey(productId) && owned.get(productId).optBoolean("acknowledged");
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        boolean known = "inapp".equals(type) || "subs".equals(type);
        return known && apiVersion >= 3 && apiVersion <= MAX_API_VERSION ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Only ids in the catalog asked for as inapp get details; subs ids are dropped here even
        // though isBillingSupported accepts subs, unlike the store, which also describes
        // subscriptions.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if ("inapp".equals(type) && catalog.contains(sku)) {
                try {
                    details.add(new JSONObject()
                            .put("productId", sku)
                            .put("type", type)
                            .put("packageName", packageName)
                            .put("skuDetailsToken", "details-" + sku)
                            .put("oneTimePurchaseOfferDetails", new JSONObject().put("offerIdToken", "offer-" + sku))
                            .toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle reply = response(0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, new Bundle());
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // continuationToken is ignored and the reply holds only the purchase data list, unlike the
        // store, whose reply also carries item and signature lists and a continuation token for
        // paging.
        ArrayList<String> purchases = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (JSONObject purchase : owned.values()) {
                purchases.add(purchase.toString());
            }
        }
        Bundle reply = response(0);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        if (owned.containsKey(sku)) {
            return response(7);
        }
        if (!catalog.contains(sku) || !"inapp".equals(type)) {
            return response(4);
        }
        // The purchase screen of the store; nothing on this machine answers it, so it never pays.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("productId", sku);
        Bundle reply = response(0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    @Override
    public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        for (JSONObject purchase : owned.values()) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                try {
                    purchase.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return response(0);
            }
        }
        return response(8);
    }

    private static Bundle response(int code) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", code);
        return reply;
    }
}
