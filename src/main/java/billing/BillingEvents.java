package billing;

import com.android.billingclient.api.a_2;

/**
 * One billing operation's outcome for the client's log: the reason code, the operation code and
 * the result.
 */
public final class BillingEvents {
    public final int reason;
    public final int operation;
    public final a_2 result;

    public BillingEvents(int reason, int operation, a_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingEvents failure(int reason, int operation, a_2 result) {
        return new BillingEvents(reason, operation, result);
    }

    public static BillingEvents success(int operation) {
        return new BillingEvents(0, operation, com.android.billingclient.api.b.a);
    }

    @Override
    public String toString() {
        return "operation " + operation + ", reason " + reason + ": " + result;
    }
}
