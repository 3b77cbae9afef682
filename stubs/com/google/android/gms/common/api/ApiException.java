package com.google.android.gms.common.api;

/** Stand-in for play-services' ApiException: a failed call and its status code. */
public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes a bare code, where play-services' ApiException is built from a Status.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": " + (statusCode == 12501 ? "sign in cancelled" : "not signed in"));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
