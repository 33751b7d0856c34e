// Stand-in for Google Sign-In's GoogleSignInResult: succeeded when it holds an account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** isSuccess */
    public boolean c() {
        return isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** getSignInAccount */
    public GoogleSignInAccount a() {
        return account;
    }
}
