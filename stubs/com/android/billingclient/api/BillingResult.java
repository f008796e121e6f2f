// Stand-in for a part of the Play Billing library (not served by Maven Central): the result of a
// billing call, a response code with its debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * There is no getDebugMessage here, unlike Play Billing's BillingResult.
     */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
