/*
 * Immutable record of one billing outcome that BillingConnection logs through toString; failure
 * takes every field, while success fixes reason 0 and the result SUCCESS.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;

/**
 * One billing operation's outcome for the client's log: the reason code, the operation code and
 * the result.
 */
public final class BillingEvents {
    public final int reason;
    public final int operation;
    public final BillingResult result;

    public BillingEvents(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingEvents failure(int reason, int operation, BillingResult result) {
        return new BillingEvents(reason, operation, result);
    }

    public static BillingEvents success(int operation) {
        return new BillingEvents(0, operation, BillingResults.SUCCESS);
    }

    @Override
    public String toString() {
        // For example failure(2, 7, DISCONNECTED) prints as "operation 7, reason 2: " followed by
        // the result's own text.
        return "operation " + operation + ", reason " + reason + ": " + result;
    }
}
