/*
 * Billing callback that consumes the purchase stored in MyiApplication.stringMap under the
 * activity's purchaseId and writes the service's response code into result[0].
 */
package com.prirara.guitar.pianofuns;

import android.os.RemoteException;

import com.prirara.guitar.pianofuns.billing.BillingConnection;
import com.prirara.guitar.pianofuns.billing.ResultListener;

final class ConsumeTask implements ResultListener {

    private ActivityGameListview activity;
    private BillingConnection billingService;
    /**
     * Array shared with the caller so it can read the response code after onFinished returns. This
     * class writes only index 0.
     */
    private int[] result;


    ConsumeTask(ActivityGameListview activity, BillingConnection billingService, int[] result) {
        this.activity = activity;
        this.billingService = billingService;
        this.result = result;
    }

    @Override
    public final void onFinished() {
        try {
            // The map value for purchaseId is sent as the purchase token. On RemoteException,
            // result[0] keeps its earlier value.
            this.result[0] = this.billingService.getService().consumePurchase(5, activity.getPackageName(), MyiApplication.stringMap.get(activity.purchaseId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
