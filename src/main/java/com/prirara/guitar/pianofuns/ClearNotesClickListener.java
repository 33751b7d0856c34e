package com.prirara.guitar.pianofuns;

import android.view.View;

final class ClearNotesClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    ClearNotesClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Only acts while the exit overlay shows. It removes every overlay view from rootLayout and
        // then hides the overlay.
        if (activity.exitShown) {
            for (int i = 0; i < activity.overlays.size(); i++) {
                activity.rootLayout.removeView(activity.overlays.get(i));
            }
            activity.exitShown = false;
            // The list is emptied only after the loop, because the loop reads it by index.
            activity.overlays.clear();
        }
    }

}
