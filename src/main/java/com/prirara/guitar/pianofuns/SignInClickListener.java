/*
 * Click handler that launches the Google sign-in intent for the activity.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

final class SignInClickListener implements View.OnClickListener {

    private ActivityGameListview activity;

    SignInClickListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean loginedUser = MyiApplication.prefs.getBoolean("userLogined", false);

        Intent signInIntent = GoogleSignIn.a(activity, GoogleSignInOptions.d).a();
        // Uses request code 1000, the same code PurchaseConfirmListener uses, so both sign-in
        // starts are handled by one branch of the activity's onActivityResult.
        activity.startActivityForResult(signInIntent, 1000);
    }
}
