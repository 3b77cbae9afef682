package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.share.Sharer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook service behind the Facebook SDK stand-ins (sign-in and social services
 * are not rebuilt). Login, share and game request answer onCancel unless a test set the next
 * answer of that kind; answers are posted to the main looper.
 */
public final class FacebookStandIn {

    public static final int LOGIN = 0;
    public static final int SHARE = 1;
    public static final int GAME_REQUEST = 2;

    private static final Object[] next = new Object[3];
    /** The user that /me answers with, null for none. */
    public static JSONObject me;
    /** Contents shown by ShareDialog and GameRequestDialog, oldest first. */
    public static final List<Object> shown = new ArrayList<>();

    private FacebookStandIn() {
    }

    /** The next login succeeds with this access token. */
    public static void setNextLogin(String accessToken) {
        next[LOGIN] = new AccessToken(accessToken);
    }

    public static void setNextShare() {
        next[SHARE] = new Sharer.Result();
    }

    public static void setNextGameRequest(String requestId, List<String> recipients) {
        next[GAME_REQUEST] = new GameRequestDialog.Result(requestId, recipients);
    }

    /** The next answer of this kind (LOGIN, SHARE, GAME_REQUEST) is onError with this message. */
    public static void setNextError(int kind, String message) {
        next[kind] = new FacebookException(message);
    }

    public static void reset() {
        next[LOGIN] = next[SHARE] = next[GAME_REQUEST] = null;
        me = null;
        shown.clear();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Takes the next answer of this kind, leaving none. */
    public static Object take(int kind) {
        Object answer = next[kind];
        next[kind] = null;
        return answer;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    public static <T> void deliver(FacebookCallback<T> callback, Object answer) {
        if (callback == null) return;
        if (answer == null) callback.onCancel();
        else if (answer instanceof FacebookException) callback.onError((FacebookException) answer);
        else callback.onSuccess((T) answer);
    }
}
