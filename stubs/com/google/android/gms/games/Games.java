// Stand-in for Play Games' Games entry point.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    private Games() {
    }

    /** getPlayersClient */
    public static PlayersClient a(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }
}
