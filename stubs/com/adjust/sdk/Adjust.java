/*
 * Stores each call in static fields for tests instead of sending it on as the Adjust SDK does.
 */
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust SDK's entry point (ad attribution is not rebuilt). It keeps in memory
 * what was tracked and sends nothing.
 */
public final class Adjust {

    /** The config given to initSdk, null before. */
    public static AdjustConfig config;
    /** Tokens of the tracked events, in order. */
    public static final List<String> trackedEvents = new ArrayList<>();
    /** Granular third-party-sharing options tracked, as "partner:key=value". */
    public static final List<String> thirdPartySharing = new ArrayList<>();
    public static String pushToken;
    /** True between onResume and onPause. */
    public static boolean resumed;
    private static String adid;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event.eventToken);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        thirdPartySharing.addAll(sharing.options);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    /** Answers on the main looper with an id made once. */
    public static void getAdid(OnAdidReadListener listener) {
        // The id is made randomly on the first call, whereas the Adjust SDK's adid comes from its
        // backend.
        if (adid == null) adid = UUID.randomUUID().toString().replace("-", "");
        String id = adid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(id));
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
