package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's legacy SkuDetailsParams: the skus to look up and their type. */
public final class SkuDetailsParams {

    List<String> skus;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skus = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * Checks nothing here; Play Billing throws when the skus or type are missing.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
