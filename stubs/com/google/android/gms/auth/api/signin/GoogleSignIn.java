package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (play-services-auth; a sign-in service is not rebuilt). The sign-in
 * screen answers "not signed in" unless a test set the account the user picks with
 * setNextAccount; a screen closed without data (null) is a cancel.
 */
public final class GoogleSignIn {

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount nextAccount;
    /** The account signed in last, null before and after signOut. */
    public static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** The next sign-in screen signs in with this account (one-shot). */
    public static void setNextAccount(String id, String email) {
        nextAccount = new GoogleSignInAccount(id, email);
    }

    public static void reset() {
        nextAccount = null;
        signedIn = null;
    }

    /**
     * The options are ignored, so an account always carries the email it was given;
     * play-services-auth returns null from getEmail unless requestEmail was asked for.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Reads the sign-in screen's result: its account, or the failure as an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        if (account == null) return new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
        signedIn = account;
        return new Task<>(account, null);
    }
}
