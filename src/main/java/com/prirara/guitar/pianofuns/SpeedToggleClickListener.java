package com.prirara.guitar.pianofuns;

import android.view.View;

final class SpeedToggleClickListener implements View.OnClickListener {

    private ShowTimeActivity activity;

    private OverlayView button;

    SpeedToggleClickListener(ShowTimeActivity activity, OverlayView button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * Cycles speedMode 1→2→3→1 and saves each new value under "change_speed_int".
     */
    public final void onClick(View view) {
        if (!activity.editing) {
            if (ShowTimeActivity.speedMode == 1) {
                ShowTimeActivity.speedMode = 2;
                ShowTimeActivity.speedEditor.putInt("change_speed_int", ShowTimeActivity.speedMode);
                ShowTimeActivity.speedEditor.commit();
            } else if (ShowTimeActivity.speedMode == 2) {
                ShowTimeActivity.speedMode = 3;
                ShowTimeActivity.speedEditor.putInt("change_speed_int", ShowTimeActivity.speedMode);
                ShowTimeActivity.speedEditor.commit();
            } else if (ShowTimeActivity.speedMode == 3) {
                ShowTimeActivity.speedMode = 1;
                ShowTimeActivity.speedEditor.putInt("change_speed_int", ShowTimeActivity.speedMode);
                ShowTimeActivity.speedEditor.commit();
            }
            // This runs even if speedMode is outside 1..3. In that case the value stays unchanged
            // and unsaved, but it is still used as the drawable key.
            button.setBackgroundDrawable(activity.speedDrawables.get(ShowTimeActivity.speedMode));
        }
    }

}
