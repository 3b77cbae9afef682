package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client (billing is not rebuilt), with the members the SDK
 * calls. It works on the store kept by BillingStandIn and answers on the main looper.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String IN_APP_MESSAGING = "bbb";
        String PRODUCT_DETAILS = "fff";
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here, while Play Billing's build throws IllegalArgumentException unless
         * pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds with OK, posted to the main looper, and onBillingServiceDisconnected is
     * never called, unlike a real connection to the Play service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        BillingStandIn.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    private int code(int ok) {
        return ready ? ok : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public BillingResult isFeatureSupported(String feature) {
        Integer code = BillingStandIn.features.get(feature);
        return new BillingResult(code(code == null ? BillingResponseCode.OK : code));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(params.productType)) {
            for (Purchase purchase : BillingStandIn.owned) {
                if (purchase.packageName == null) purchase.packageName = context.getPackageName();
                list.add(purchase);
            }
        }
        BillingResult result = new BillingResult(code(BillingResponseCode.OK));
        BillingStandIn.post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    private static String[] product(String id, String type) {
        return ProductType.INAPP.equals(type) ? BillingStandIn.products.get(id) : null;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product item : params.products) {
            String[] p = product(item.productId, item.productType);
            if (ready && p != null) list.add(new ProductDetails(item.productId, p[0], p[1]));
        }
        BillingResult result = new BillingResult(code(BillingResponseCode.OK));
        BillingStandIn.post(() -> responseListener.onProductDetailsResponse(result, list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            String[] p = product(sku, params.type);
            if (p != null) list.add(new SkuDetails(sku, p[0], p[1]));
        }
        BillingResult result = new BillingResult(code(BillingResponseCode.OK));
        BillingStandIn.post(() -> responseListener.onSkuDetailsResponse(result, ready ? list : null));
    }

    /** Starts the flow; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown, unlike Play Billing: the outcome is
        // BillingStandIn.nextPurchase (USER_CANCELED unless a test set it), which goes back to
        // USER_CANCELED after every flow, and a product already owned gives ITEM_ALREADY_OWNED.
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        int code = BillingStandIn.nextPurchase;
        BillingStandIn.nextPurchase = BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : BillingStandIn.owned) {
            if (purchase.getProducts().contains(params.productId)) code = BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK) {
            Purchase purchase = new Purchase(params.productId, context.getPackageName(), params.accountId, params.profileId);
            BillingStandIn.owned.add(purchase);
            purchases = Collections.singletonList(purchase);
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> updated = purchases;
        BillingStandIn.post(() -> listener.onPurchasesUpdated(result, updated));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = BillingStandIn.find(params.purchaseToken);
        if (ready && purchase != null) purchase.acknowledged = true;
        BillingResult result = new BillingResult(code(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK));
        BillingStandIn.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = BillingStandIn.find(params.purchaseToken);
        if (ready && purchase != null) {
            BillingStandIn.owned.remove(purchase);
            BillingStandIn.consumed.add(params.purchaseToken);
        }
        BillingResult result = new BillingResult(code(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK));
        BillingStandIn.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
