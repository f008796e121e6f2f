/*
 * Parses the store's JSON once in the constructor into final fields. Missing string keys become
 * empty strings and missing objects become null, so getOneTimeOffer can return null.
 */
package billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store describes it, read from the store's JSON.
 */
public final class StoreProduct {
    public final JSONObject json;
    public final String productId;
    public final String productType;
    public final String detailsToken;
    public final String serializedDocId;
    public final JSONArray subscriptionOffers;
    private final OneTimeOffer oneTimeOffer;

    public StoreProduct(String jsonText) throws JSONException {
        json = new JSONObject(jsonText);
        // optString returns "" for a missing key, so an absent productId reads as empty, never
        // null.
        productId = json.optString("productId");
        productType = json.optString("type");
        detailsToken = json.optString("skuDetailsToken");
        serializedDocId = json.optString("serializedDocid");
        subscriptionOffers = json.optJSONArray("subscriptionOfferDetails");
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        // Only offerIdToken is kept from the one-time offer; for remove_ads the tests expect
        // "offer-remove_ads".
        oneTimeOffer = offer == null ? null : new OneTimeOffer(offer.optString("offerIdToken"));
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    public static final class OneTimeOffer {
        public final String offerToken;

        public OneTimeOffer(String offerToken) {
            this.offerToken = offerToken;
        }
    }
}
