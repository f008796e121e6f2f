/*
 * Receives a product-details result and list; failed checks call it with an empty list.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<StoreProduct> products);
}
