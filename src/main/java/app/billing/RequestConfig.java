package app.billing;

import androidx.annotation.Nullable;

import billing.StoreProduct;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public final class RequestConfig {

    public String packageName;

    public String sku;

    public ImmutableList purchaseList;
    public boolean isValid;
    public ProductInfo errorInfo;
    /**
     * Raw list; nothing here restricts what element type it holds.
     */
    public ArrayList offers;
    public boolean isPending;

    public static final class OfferInfo {
        public final StoreProduct offer;

        @Nullable
        public final String token;

        /**
         * Copies the builder's fields once; later changes to the builder do not affect this
         * object.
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
     * Plain mutable holder for a product description, title and response code.
     */
    public static final class ProductInfo {
        public String description;
        public String title;
        public int responseCode;
    }
}
