package com.adjust.sdk;

import android.net.Uri;

/** Stand-in for the Adjust SDK's OnDeferredDeeplinkResponseListener. */
public interface OnDeferredDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
