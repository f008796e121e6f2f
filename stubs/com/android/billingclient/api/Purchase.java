// Stand-in for a part of the Play Billing library (not served by Maven Central): a purchase, kept
// as the JSON that the store sent.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
