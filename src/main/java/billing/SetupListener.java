package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.a_2;

public interface SetupListener {
    void onSetupFinished(@NonNull a_2 billingResult);
}
