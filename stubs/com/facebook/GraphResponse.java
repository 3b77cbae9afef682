package com.facebook;

/** Stand-in for the Facebook SDK's GraphResponse; the callers read nothing from it. */
public final class GraphResponse {
    GraphResponse() {
    }
}
