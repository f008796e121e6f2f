/*
 * Gets billing setup's outcome, including TIMEOUT, on the main thread.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

public interface SetupListener {
    void onSetupFinished(@NonNull BillingResult billingResult);
}
