// Stand-in for Google Sign-In's GoogleSignInOptions: carries no settings.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions d = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /** build */
        public GoogleSignInOptions c() {
            return d;
        }
    }
}
