package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Stand-in for play-services-auth's GoogleSignInClient: the sign-in screen's intent, and sign-out. */
public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Returns nothing, where play-services-auth's signOut returns a Task.
     */
    public void signOut() {
        GoogleSignIn.signedIn = null;
    }
}
