// Stand-in for a part of the Play Billing library (not served by Maven Central): starts the store's
// buy intent and hands its result to the billing client as a purchases-updated broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | NullPointerException e) {
            sendUpdate(new Intent().putExtra("RESPONSE_CODE", BillingResults.ERROR));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            data = new Intent().putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : BillingResults.ERROR);
        }
        sendUpdate(data);
    }

    private void sendUpdate(Intent result) {
        Intent update = new Intent(ACTION_PURCHASES_UPDATED).setPackage(getPackageName());
        if (result.getExtras() != null) {
            update.putExtras(result.getExtras());
        }
        sendBroadcast(update);
        finish();
    }
}
