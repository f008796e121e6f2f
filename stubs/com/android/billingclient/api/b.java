// Stand-in for a part of the Play Billing library (not served by Maven Central): the results that
// the billing client reports, with Play Billing's public response codes.
package com.android.billingclient.api;

public final class b {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_TIMEOUT = -3;

    public static final a_2 a = a(OK, "");
    public static final a_2 b = a(FEATURE_NOT_SUPPORTED, "Client does not support acknowledging purchases.");
    public static final a_2 c = a(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final a_2 d = a(DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final a_2 e = a(DEVELOPER_ERROR, "Invalid product type.");
    public static final a_2 f = a(FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final a_2 g = a(DEVELOPER_ERROR, "Invalid purchase token.");
    public static final a_2 h = a(ERROR, "An internal error occurred.");
    public static final a_2 i = a(OK, "");
    public static final a_2 j = a(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final a_2 k = a(SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final a_2 l = a(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final a_2 m = a(FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");
    public static final a_2 n = a(FEATURE_NOT_SUPPORTED, "Client does not support offer_id_token.");
    public static final a_2 o = a(FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");
    public static final a_2 q = a(DEVELOPER_ERROR, "Purchases updated listener is not set.");

    public static a_2 a(int responseCode, String debugMessage) {
        return new a_2(responseCode, debugMessage);
    }
}
