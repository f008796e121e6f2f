/*
 * Receives buy-flow results from UpdateBroadcast, with at most one purchase and an empty list on
 * failure.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
