/*
 * Mutable settings for a billing purchase request: account and profile ids, the products to buy,
 * an optional subscription update and a personalised-offer flag. OfferInfo pairs a product with an
 * optional offer token, taken once from its builder.
 */
package app.billing;

import androidx.annotation.Nullable;

import billing.StoreProduct;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public final class RequestConfig {

    public String accountId;

    public String obfuscatedProfileId;

    public ImmutableList productDetailsParamsList;
    public boolean isValid;
    public ProductInfo subscriptionUpdate;
    public ArrayList skuDetailsList;
    public boolean offerPersonalized;

    public static final class OfferInfo {
        public final StoreProduct offer;

        @Nullable
        public final String token;

        /**
         * Copies both builder fields at construction, so reassigning them on the builder
         * afterwards does not change this instance.
         */
        public OfferInfo(Builder builder) {
            this.offer = builder.offer;
            this.token = builder.token;
        }

        public static final class Builder {
            public StoreProduct offer;
            @Nullable
            public String token;
        }
    }

    /**
     * Plain mutable holder for a subscription update: the old purchase token, the original external
     * transaction id and the proration mode.
     */
    public static final class ProductInfo {
        public String originalExternalTransactionId;
        public String oldPurchaseToken;
        public int prorationMode;
    }
}
