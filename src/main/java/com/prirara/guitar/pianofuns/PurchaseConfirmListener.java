/*
 * OK-button handler of the purchase dialog. It closes the dialog, then either starts a rewarded
 * video ad or continues toward a paid purchase. The ad path sets purchaseId to star_500, registers
 * a RewardedAdListener, requests the ad with the ADMOB_award string and shows a loading dialog.
 * The paid path starts sign-in under request code 1000 when no player id is known; otherwise it
 * calls preparePurchase straight away.
 */
package com.prirara.guitar.pianofuns;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

final class PurchaseConfirmListener implements View.OnClickListener {

    private PurchaseDialogListener dialogListener;

    PurchaseConfirmListener(PurchaseDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onClick(View v) {
        dialogListener.activity.purchaseDialog.dismiss();
        // purchaseId holds the tag that PurchaseOptionListener copied from the chosen option, and
        // PurchaseDialogListener set that tag from this same literal. So picking the ad option
        // leads into this branch.
        if (dialogListener.activity.purchaseId == "purchasestarAD") {
            // Replaced before the ad is requested, so later code that reads purchaseId sees
            // star_500 instead of the ad option's tag.
            dialogListener.activity.purchaseId = "star_500";
            dialogListener.activity.mRewardedVideoAd = MobileAds.a(dialogListener.activity);
            dialogListener.activity.mRewardedVideoAd.a(new RewardedAdListener(dialogListener.activity));
            dialogListener.activity.mRewardedVideoAd.a(dialogListener.activity.getResources().getString(R.string.ADMOB_award), new AdRequest.Builder().a());
            // The progress dialog is created once and reused on later ad requests.
            if (dialogListener.activity.progDailog == null) {
                dialogListener.activity.progDailog = new ProgressDialog(dialogListener.activity);
                dialogListener.activity.progDailog.setMessage("loading...");
            }
            dialogListener.activity.progDailog.show();
            dialogListener.activity.mRewardedVideoAd.a(dialogListener.activity);
        } else {
            // While playerId is still the "" literal, sign-in is started under request code
            // 1000. Otherwise preparePurchase runs directly.
            if (MyiApplication.playerId == "") {
                Intent signInIntent = GoogleSignIn.a(dialogListener.activity, GoogleSignInOptions.d).a();
                dialogListener.activity.startActivityForResult(signInIntent, 1000);
            } else {
                ActivityGameListview.preparePurchase(dialogListener.activity);
            }
        }
    }
}
