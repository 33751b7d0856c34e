// Stand-in for Google Sign-In's GoogleSignInApi: reads the result the sign-in screen sent back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInApi {

    /**
     * A null intent (the sign-in screen was left without a result) is a failed sign-in. Any other
     * intent signs in the account named by its extras "id" and "displayName" (defaults "player1"
     * and "Player").
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null);
        }
        String id = data.getStringExtra("id");
        String displayName = data.getStringExtra("displayName");
        return new GoogleSignInResult(new GoogleSignInAccount(id != null ? id : "player1",
                displayName != null ? displayName : "Player"));
    }
}
