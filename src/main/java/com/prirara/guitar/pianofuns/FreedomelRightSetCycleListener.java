/*
 * Each click moves the Freedomel's rightSetIndex from 1 to 2 to 3 and back to 1, and shows
 * rightSetTwo, rightSetThree and then rightSetOne in the given image view.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class FreedomelRightSetCycleListener implements View.OnClickListener {

    private Freedomel freedomel;

    private OverlayView imageView;

    FreedomelRightSetCycleListener(Freedomel freedomel, OverlayView imageView) {
        this.freedomel = freedomel;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // An index other than 1, 2 or 3 matches no branch, so the click changes nothing.
        if (this.freedomel.rightSetIndex == 1) {
            this.imageView.setImageBitmap(this.freedomel.rightSetTwo);
            this.freedomel.rightSetIndex = 2;
        } else if (this.freedomel.rightSetIndex == 2) {
            this.imageView.setImageBitmap(this.freedomel.rightSetThree);
            this.freedomel.rightSetIndex = 3;
        } else if (this.freedomel.rightSetIndex == 3) {
            this.imageView.setImageBitmap(this.freedomel.rightSetOne);
            this.freedomel.rightSetIndex = 1;
        }
    }
}
