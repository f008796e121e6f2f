/*
 * Callable that returns the store's buy-intent Bundle for one sku and product type, using the
 * given API version and extra parameters.
 */
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

import app.billing.RequestConfig;

/**
 * Asks the store for a buy intent with the launch parameters in extraParams.
 */
public final class LaunchFlowTask implements Callable<Bundle> {
    public final BillingConnection client;
    public final int apiVersion;
    public final String sku;
    public final String productType;
    public final Bundle extraParams;

    public LaunchFlowTask(BillingConnection client, int apiVersion, String sku, String productType, RequestConfig flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.productType = productType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() throws Exception {
        // Reads client.service only when called and passes null as the fifth argument; a null
        // service throws to the caller.
        return client.service.getBuyIntentExtraParams(apiVersion, client.context.getPackageName(), sku, productType, null, extraParams);
    }
}
