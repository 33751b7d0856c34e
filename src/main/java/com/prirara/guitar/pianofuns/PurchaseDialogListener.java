/*
 * Click handler that builds and shows the purchase dialog with three options: star_500, star_1000
 * and the ad option. Each option carries its id as its view tag and gets its own
 * PurchaseOptionListener, which moves the check mark and updates activity.purchaseId. The OK
 * button's PurchaseConfirmListener then acts on that id.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class PurchaseDialogListener implements View.OnClickListener {

    final ActivityGameListview activity;

    PurchaseDialogListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new Dialog is made on each click and kept on the activity, so PurchaseConfirmListener
        // can dismiss it.
        activity.purchaseDialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_purchase, null);
        TextView op500 = (TextView) view.findViewById(R.id.purchasestar500);
        TextView op1000 = (TextView) view.findViewById(R.id.purchasestar1000);
        TextView opAd = (TextView) view.findViewById(R.id.purchasestarAD);

        // Check-mark bounds in pixels, the same 30 by 31 that PurchaseOptionListener uses, so the
        // icon keeps its size when the choice moves.
        int w = 30, h = 31;
        // star_500 is preselected here and shown checked on op500, so pressing OK without touching
        // an option proceeds with star_500.
        activity.purchaseId = "star_500";
        Drawable drawable = activity.getResources().getDrawable(R.drawable.checked, null);
        drawable.setBounds(0, 0, w, h);
        op500.setCompoundDrawables(null, null, drawable, null);

        op500.setOnClickListener(new PurchaseOptionListener(PurchaseDialogListener.this, op500, op1000, opAd));
        op500.setTag("star_500");
        op1000.setOnClickListener(new PurchaseOptionListener(PurchaseDialogListener.this, op500, op1000, opAd));
        op1000.setTag("star_1000");
        opAd.setOnClickListener(new PurchaseOptionListener(PurchaseDialogListener.this, op500, op1000, opAd));
        opAd.setTag("purchasestarAD");

        ((Button) view.findViewById(R.id.ok)).setOnClickListener(new PurchaseConfirmListener(PurchaseDialogListener.this));
        activity.purchaseDialog.setContentView(view);
        activity.purchaseDialog.show();
    }
}
