package com.google.android.gms.auth.api.signin;

/** Stand-in for play-services-auth's GoogleSignInOptions: what the sign-in asks for. */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    public final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    /**
     * Only requestEmail exists; the real builder also requests id tokens and scopes.
     */
    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
