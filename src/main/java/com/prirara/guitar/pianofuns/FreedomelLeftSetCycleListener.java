/*
 * Each click moves the Freedomel's leftSetIndex from 1 to 2 to 3 and back to 1, and shows
 * rightSetSix, rightSetSeven and then rightSetFive in the given image view.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class FreedomelLeftSetCycleListener implements View.OnClickListener {

    private Freedomel freedomel;

    private OverlayView imageView;

    FreedomelLeftSetCycleListener(Freedomel freedomel, OverlayView imageView) {
        this.freedomel = freedomel;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // An index other than 1, 2 or 3 matches no branch, so the click changes nothing.
        if (this.freedomel.leftSetIndex == 1) {
            this.imageView.setImageBitmap(this.freedomel.rightSetSix);
            this.freedomel.leftSetIndex = 2;
        } else if (this.freedomel.leftSetIndex == 2) {
            this.imageView.setImageBitmap(this.freedomel.rightSetSeven);
            this.freedomel.leftSetIndex = 3;
        } else if (this.freedomel.leftSetIndex == 3) {
            this.imageView.setImageBitmap(this.freedomel.rightSetFive);
            this.freedomel.leftSetIndex = 1;
        }

    }
}
