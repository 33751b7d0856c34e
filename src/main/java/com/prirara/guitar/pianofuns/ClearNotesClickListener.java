package com.prirara.guitar.pianofuns;

import android.view.View;

final class ClearNotesClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    ClearNotesClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Only acts in editing mode. It removes every placed view from noteContainer and then
        // leaves editing mode.
        if (activity.editing) {
            for (int i = 0; i < activity.placedViews.size(); i++) {
                activity.noteContainer.removeView(activity.placedViews.get(i));
            }
            activity.editing = false;
            // The list is emptied only after the loop, because the loop reads it by index.
            activity.placedViews.clear();
        }
    }

}
