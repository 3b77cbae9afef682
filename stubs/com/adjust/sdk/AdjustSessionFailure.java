package com.adjust.sdk;

/** Stand-in for the Adjust SDK's AdjustSessionFailure, which the stand-in never reports (it sends nothing). */
public final class AdjustSessionFailure {
}
