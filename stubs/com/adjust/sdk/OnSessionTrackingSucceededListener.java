package com.adjust.sdk;

/** Stand-in for the Adjust SDK's OnSessionTrackingSucceededListener. */
public interface OnSessionTrackingSucceededListener {
    void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess);
}
