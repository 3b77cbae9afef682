package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play store behind the Play Billing stand-in (billing is not rebuilt). It
 * knows only the products a test adds; a purchase flow answers USER_CANCELED (unpaid) unless a
 * test set the next purchase's result. Answers are posted to the main looper.
 */
public final class BillingStandIn {

    /** Product id to {formatted price, currency code}. */
    static final Map<String, String[]> products = new HashMap<>();
    static final Map<String, Integer> features = new HashMap<>();
    /** Purchases owned and not consumed yet, oldest first. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** Tokens of the consumed purchases. */
    public static final List<String> consumed = new ArrayList<>();
    static int nextPurchase = BillingClient.BillingResponseCode.USER_CANCELED;

    private BillingStandIn() {
    }

    public static void addProduct(String productId, String formattedPrice, String currencyCode) {
        products.put(productId, new String[]{formattedPrice, currencyCode});
    }

    /** Result of the next purchase flow only; OK makes it a paid purchase. */
    public static void setNextPurchaseResult(int responseCode) {
        nextPurchase = responseCode;
    }

    /** A purchase the user already owns, as a finished flow with these obfuscated ids leaves it. */
    public static Purchase addOwnedPurchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        Purchase purchase = new Purchase(productId, null, obfuscatedAccountId, obfuscatedProfileId);
        owned.add(purchase);
        return purchase;
    }

    /** The answer of isFeatureSupported(feature); OK when not set. */
    public static void setFeatureSupport(String feature, int responseCode) {
        features.put(feature, responseCode);
    }

    public static void reset() {
        products.clear();
        features.clear();
        owned.clear();
        consumed.clear();
        nextPurchase = BillingClient.BillingResponseCode.USER_CANCELED;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }
}
