// Stand-in for Play Games' PlayersClient: the current player is made from the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public final class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** getCurrentPlayer: fails without an account. */
    public Task<Player> a() {
        if (account == null) {
            return new Task<>(null, new IllegalStateException("not signed in"));
        }
        return new Task<>(new Player(account.getId(), account.getDisplayName(), null), null);
    }
}
