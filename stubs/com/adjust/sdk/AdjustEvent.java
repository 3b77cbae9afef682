package com.adjust.sdk;

/** Stand-in for the Adjust SDK's AdjustEvent: an event token. */
public final class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
