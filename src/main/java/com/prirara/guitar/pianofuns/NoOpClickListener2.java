/*
 * A click listener whose onClick does nothing; the Freedomel argument is ignored.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {

    NoOpClickListener2(Freedomel freedomel) {
    }

    @Override
    public final void onClick(View view) {
    }
}
