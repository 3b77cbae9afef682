package com.adjust.sdk;

/** Stand-in for the Adjust SDK's AdjustEventFailure, which the stand-in never reports (it sends nothing). */
public final class AdjustEventFailure {
}
