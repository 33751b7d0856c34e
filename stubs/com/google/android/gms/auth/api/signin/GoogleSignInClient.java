// Stand-in for Google Sign-In's GoogleSignInClient: signed out; signing in goes through the sign-in intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** getSignInIntent: its result is read by Auth.GoogleSignInApi.getSignInResultFromIntent. */
    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** silentSignIn: no account is remembered, so it fails. */
    public Task<GoogleSignInAccount> b() {
        return new Task<>(null, new IllegalStateException("sign-in required"));
    }
}
