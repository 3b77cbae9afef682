package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager: a login answers the registered callback with the
 * answer FacebookStandIn holds (onCancel when none) and a successful one sets the current token.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens no login screen and ignores the activity and permissions, unlike the SDK, which starts
     * its login activity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Object answer = FacebookStandIn.take(FacebookStandIn.LOGIN);
        FacebookStandIn.post(() -> {
            if (answer instanceof AccessToken) {
                AccessToken.setCurrentAccessToken((AccessToken) answer);
                FacebookStandIn.deliver(callback, new LoginResult((AccessToken) answer));
            } else {
                FacebookStandIn.deliver(callback, answer);
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Clears only the access token; the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
