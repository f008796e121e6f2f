package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(@NonNull a_2 billingResult, @Nullable List<Purchase> purchases);
}
