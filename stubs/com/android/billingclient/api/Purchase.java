package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Stand-in for Play Billing's Purchase: one paid product with its token and obfuscated ids. */
public final class Purchase {

    private final List<String> products;
    /**
     * Unlike Play Billing's store-issued token, this is a random UUID; the stub also lacks order
     * id, state and signature.
     */
    private final String purchaseToken = UUID.randomUUID().toString();
    private final AccountIdentifiers accountIdentifiers;
    String packageName;
    boolean acknowledged;

    Purchase(String productId, String packageName, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.products = Collections.singletonList(productId);
        this.packageName = packageName;
        this.accountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null
                ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
