// Stand-in for Google Sign-In's GoogleSignIn entry point.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** getClient */
    public static GoogleSignInClient a(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
