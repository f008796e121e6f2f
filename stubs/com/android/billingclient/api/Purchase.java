// Stand-in for a part of the Play Billing library (not served by Maven Central): a purchase, kept
// as the JSON that the store sent.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject json;

    /**
     * Takes no signature, unlike the library's Purchase(json, signature).
     */
    public Purchase(String jsonText) throws JSONException {
        this.json = new JSONObject(jsonText);
    }
}
