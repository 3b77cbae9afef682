package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog: showing a link keeps it in FacebookStandIn.shown and
 * answers the registered callback with the answer FacebookStandIn holds (onCancel when none).
 */
public final class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * Decides by content type alone, without the SDK's check that the device has a way to show the
     * dialog.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        FacebookStandIn.shown.add(content);
        Object answer = FacebookStandIn.take(FacebookStandIn.SHARE);
        FacebookStandIn.post(() -> FacebookStandIn.deliver(callback, answer));
    }
}
