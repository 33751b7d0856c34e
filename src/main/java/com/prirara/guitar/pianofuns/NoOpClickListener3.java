/*
 * Click listener whose onClick does nothing; its constructor ignores the activity argument.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {

    NoOpClickListener3(ShowTimeActivity activity) {

    }

    @Override
    public final void onClick(View v) {
    }

}
