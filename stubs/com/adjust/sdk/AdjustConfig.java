/*
 * Holds the settings in public fields for tests.
 */
package com.adjust.sdk;

import android.content.Context;

/** Stand-in for the Adjust SDK's AdjustConfig: app token, environment, log level and listeners. */
public final class AdjustConfig {

    public final String appToken;
    public final String environment;
    public LogLevel logLevel;
    public boolean sendInBackground;
    public OnAttributionChangedListener attributionListener;
    public OnEventTrackingSucceededListener eventSuccessListener;
    public OnEventTrackingFailedListener eventFailureListener;
    public OnSessionTrackingSucceededListener sessionSuccessListener;
    public OnSessionTrackingFailedListener sessionFailureListener;
    public OnDeferredDeeplinkResponseListener deferredDeeplinkListener;

    /**
     * The context is dropped and nothing is checked, unlike the Adjust SDK's AdjustConfig, which
     * keeps the context and validates the token and environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventSuccessListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        eventFailureListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        sessionSuccessListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        sessionFailureListener = listener;
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
        deferredDeeplinkListener = listener;
    }

    public void enableSendingInBackground() {
        sendInBackground = true;
    }
}
