/*
 * Worker thread that opens a billing connection with the app's public key and registers a
 * PurchaseRestoreCallback on it. If setup throws, it writes gs = 0 to row 1 of table hh and clears
 * MyiApplication.billingAvailable.
 */
package com.prirara.guitar.pianofuns;

import com.prirara.guitar.pianofuns.billing.BillingConnection;

final class RestorePurchasesThread extends Thread {
    final MainCategory activity;
    /**
     * One-element array shared with the sign-in listeners. A value of 0 lets them prompt for
     * sign-in and start account sync.
     */
    final int[] state;

    RestorePurchasesThread(MainCategory activity, int[] state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        super.run();
        try {
            BillingConnection billingConnection = new BillingConnection(activity.getApplicationContext(), MyiApplication.publicKey);
            billingConnection.connect(new PurchaseRestoreCallback(this, billingConnection));
        } catch (Exception e) {
            e.printStackTrace();
            new DatabaseHelper(activity).openDatabase().execSQL("update hh set gs = 0 where _id=1");
            MyiApplication.billingAvailable = false;
        }
    }
}
