package com.google.android.gms.auth.api.signin;

/** Stand-in for play-services-auth's GoogleSignInAccount: the account id and email. */
public final class GoogleSignInAccount {

    private final String id;
    private final String email;

    /**
     * Has no display name, photo or id token, unlike play-services-auth's account.
     */
    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
