/*
 * Billing callback that, once the connection calls onFinished, asks the billing service for a buy
 * intent for the activity's current purchaseId and launches it. The result reaches the activity's
 * onActivityResult under request code 1001. A RemoteException or SendIntentException is only
 * printed, so the user gets no message.
 */
package com.prirara.guitar.pianofuns;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.prirara.guitar.pianofuns.billing.BillingConnection;
import com.prirara.guitar.pianofuns.billing.ResultListener;

final class BuyTask implements ResultListener {
    private ActivityGameListview activity;
    private BillingConnection billingService;

    BuyTask(ActivityGameListview activity, BillingConnection billingService) {
        this.activity = activity;
        this.billingService = billingService;
    }

    @Override
    public final void onFinished() {
        try {
            DebugLog.log("purchase_id=====" + activity.purchaseId);
            // Requests API version 5 with item type "inapp". purchaseId must already be set, for
            // example by PurchaseOptionListener or ConsumeThread.
            Bundle buyIntentBundle = this.billingService.getService().getBuyIntent(5, activity.getPackageName(), activity.purchaseId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            DebugLog.log("pendingIntent----------------");
            // When the bundle has no BUY_INTENT, nothing is launched and the call ends silently.
            if (pendingIntent != null) {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                DebugLog.log("startIntentSenderForResult----------------");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
