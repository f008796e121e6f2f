package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.a_2;

public interface AcknowledgeListener {
    void onAcknowledged(@NonNull a_2 billingResult);
}
