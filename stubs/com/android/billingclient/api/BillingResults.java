// Stand-in for a part of the Play Billing library (not served by Maven Central): the results that
// the billing client reports, with Play Billing's public response codes.
package com.android.billingclient.api;

public final class BillingResults {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_TIMEOUT = -3;

    public static final BillingResult SUCCESS = of(OK, "");
    public static final BillingResult ACKNOWLEDGE_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support acknowledging purchases.");
    public static final BillingResult BILLING_SERVICE_UNAVAILABLE = of(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final BillingResult ALREADY_CONNECTING = of(DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final BillingResult INVALID_PRODUCT_TYPE = of(DEVELOPER_ERROR, "Invalid product type.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = of(DEVELOPER_ERROR, "Invalid purchase token.");
    public static final BillingResult INTERNAL_ERROR = of(ERROR, "An internal error occurred.");
    public static final BillingResult SETUP_OK = of(OK, "");
    public static final BillingResult DISCONNECTED = of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult TIMEOUT = of(SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");
    public static final BillingResult OFFER_TOKEN_LIST_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support offer_id_token.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = of(FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");
    public static final BillingResult LISTENER_NOT_SET = of(DEVELOPER_ERROR, "Purchases updated listener is not set.");

    public static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
