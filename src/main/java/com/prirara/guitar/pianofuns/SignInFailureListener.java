/*
 * On sign-in failure, if the shared restore state is still 0, it starts the interactive sign-in
 * intent for a result and logs the call.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;

final class SignInFailureListener implements OnFailureListener {
    private PurchaseRestoreCallback owner;

    SignInFailureListener(PurchaseRestoreCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        if (owner.restoreThread.state[0] == 0) {
            Intent intent = GoogleSignIn.a(owner.restoreThread.activity, GoogleSignInOptions.d).a();
            // The activity receives the outcome under request code 1000.
            owner.restoreThread.activity.startActivityForResult(intent, 1000);
            Log.d("abc", " startActivityForResult(intent, 1000);");
        }
    }
}
