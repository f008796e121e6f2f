/*
 * Receives, on the main thread, the result of a BillingTask acknowledge call.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {
    void onAcknowledged(@NonNull BillingResult billingResult);
}
