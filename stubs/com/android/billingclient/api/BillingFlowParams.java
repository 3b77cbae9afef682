package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's BillingFlowParams: the product to buy and the obfuscated ids. */
public final class BillingFlowParams {

    String productId;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.productId = skuDetails.sku;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            // Only the first entry's product is kept, and an empty list throws
            // IndexOutOfBoundsException here, while Play Billing keeps the whole list.
            params.productId = list.get(0).productDetails.productId;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.accountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.profileId = obfuscatedProfileId;
            return this;
        }

        /**
         * Checks nothing here; Play Billing's build throws when no product details were set.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}
