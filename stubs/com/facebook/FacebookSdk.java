package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's FacebookSdk: initialization only. */
public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    /**
     * Only sets the flag here; the Facebook SDK also reads its app id from the manifest.
     */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
