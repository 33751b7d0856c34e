/*
 * Completion listener for the sign-in task started by PurchaseRestoreCallback. When task.b() is
 * true, it requests player data for the returned account and passes the result to
 * PlayerLoadedListener.
 */
package com.prirara.guitar.pianofuns;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class GoogleSignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    /**
     * Kept visible so PlayerLoadedListener can reach the restore thread, its activity and its
     * shared state.
     */
    final PurchaseRestoreCallback owner;

    GoogleSignInCompleteListener(PurchaseRestoreCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        if (task.b()) {
            Games.a(owner.restoreThread.activity.getApplicationContext(), task.c()).a().a(owner.restoreThread.activity, new PlayerLoadedListener(this));
        }
    }
}
