package com.facebook.gamingservices;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's GameRequestDialog: showing a request keeps it in
 * FacebookStandIn.shown and answers the registered callback with the answer FacebookStandIn holds
 * (onCancel when none).
 */
public final class GameRequestDialog {

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /**
     * The callbackManager is ignored: the answer reaches the callback through FacebookStandIn,
     * while the Facebook SDK delivers it only once the activity hands onActivityResult to that
     * CallbackManager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        FacebookStandIn.shown.add(content);
        Object answer = FacebookStandIn.take(FacebookStandIn.GAME_REQUEST);
        FacebookStandIn.post(() -> FacebookStandIn.deliver(callback, answer));
    }
}
