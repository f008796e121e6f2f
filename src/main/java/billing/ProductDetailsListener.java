package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.a_2;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(@NonNull a_2 billingResult, @NonNull List<StoreProduct> products);
}
