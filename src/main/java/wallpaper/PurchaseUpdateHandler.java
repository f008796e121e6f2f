/*
 * Handles a purchases query result for the main activity. On an OK response, each returned
 * purchase goes to handlePurchase, and an empty list calls onNoPurchases instead.
 */
package wallpaper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.Purchase;
import com.albelio.hd.win10.activity.MainActivity;

import java.util.List;

public final class PurchaseUpdateHandler
{
    public void onQueryPurchasesResponse(@NonNull final BillingResult result, @NonNull final List<Purchase> purchases) {
        // Errors and cancellations return without changing state.
        if (result.getResponseCode() != BillingResults.OK) {
            return;
        }

        // Within this method, an OK code with an empty list is the only case that reports no
        // purchases.
        if (purchases.size() > 0) {
            // Purchases are passed on one at a time, in list order.
            for (Purchase purchase : purchases) {
                this.activity.handlePurchase(purchase);
            }
        } else {
            this.activity.onNoPurchases();
        }

    }

    public final MainActivity activity;

    public PurchaseUpdateHandler(final MainActivity activity) {
        this.activity = activity;
    }
}
