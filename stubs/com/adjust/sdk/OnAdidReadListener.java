package com.adjust.sdk;

/** Stand-in for the Adjust SDK's OnAdidReadListener. */
public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
