package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult: a response code and an empty debug message. */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "";
    }
}
