package com.facebook.share;

/** Stand-in for the Facebook SDK's Sharer: the result of a share. */
public interface Sharer {

    /**
     * Holds no post id, unlike the SDK's Sharer.Result, which offers getPostId.
     */
    final class Result {
    }
}
