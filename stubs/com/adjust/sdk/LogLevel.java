package com.adjust.sdk;

/** Stand-in for the Adjust SDK's LogLevel. */
public enum LogLevel {
    /**
     * Only VERBOSE here; the Adjust SDK's LogLevel has more levels.
     */
    VERBOSE
}
