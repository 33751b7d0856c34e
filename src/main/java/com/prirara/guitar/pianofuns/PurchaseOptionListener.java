/*
 * Selection handler for one option in the purchase dialog. It clears the check mark from all three
 * option views, draws it on the clicked view and stores that view's tag as the activity's
 * purchaseId.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

final class PurchaseOptionListener implements View.OnClickListener {

    private PurchaseDialogListener dialogListener;
    /**
     * The three option TextViews in dialog order. Every instance gets the same three views, so a
     * click on any option can clear the check mark from the other two.
     */
    private View options[];

    public PurchaseOptionListener(PurchaseDialogListener dialogListener, View op, View op1, View op2) {
        this.dialogListener = dialogListener;
        this.options = new View[3];
        options[0] = op;
        options[1] = op1;
        options[2] = op2;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < options.length; i++) {
            ((TextView) options[i]).setCompoundDrawables(null, null, null, null);
        }
        int w = 30, h = 31;
        Drawable drawable = dialogListener.activity.getResources().getDrawable(R.drawable.checked, null);
        drawable.setBounds(0, 0, w, h);
        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
        dialogListener.activity.purchaseId = v.getTag().toString();
    }
}
