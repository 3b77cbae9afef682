/*
 * Holds one lazily created FreePurchaseDataSource per holder instance; separate holders each build
 * their own.
 */
package app.purchase;

import app.data.FreePurchaseDataSource;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FreePurchaseDataSourceHolder  {
    /**
     * FreePurchaseDataSourceFactory runs on the first getValue, not at construction. Kotlin's default lazy
     * is synchronized.
     */
    public final Lazy<FreePurchaseDataSource> instance = LazyKt.lazy(FreePurchaseDataSourceFactory.INSTANCE);
}
