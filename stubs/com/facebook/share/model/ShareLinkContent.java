package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's ShareLinkContent: the link to share. */
public final class ShareLinkContent {

    private Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }

    /**
     * Only the link can be set; the SDK's builder also takes a quote and a hashtag.
     */
    public static final class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
