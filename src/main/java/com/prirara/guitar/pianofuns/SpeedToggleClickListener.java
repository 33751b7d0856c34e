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
     * Cycles changeSpeed 1→2→3→1 and saves each new value under "change_speed_int".
     */
    public final void onClick(View view) {
        if (!activity.exitShown) {
            if (ShowTimeActivity.changeSpeed == 1) {
                ShowTimeActivity.changeSpeed = 2;
                ShowTimeActivity.prefsEditor.putInt("change_speed_int", ShowTimeActivity.changeSpeed);
                ShowTimeActivity.prefsEditor.commit();
            } else if (ShowTimeActivity.changeSpeed == 2) {
                ShowTimeActivity.changeSpeed = 3;
                ShowTimeActivity.prefsEditor.putInt("change_speed_int", ShowTimeActivity.changeSpeed);
                ShowTimeActivity.prefsEditor.commit();
            } else if (ShowTimeActivity.changeSpeed == 3) {
                ShowTimeActivity.changeSpeed = 1;
                ShowTimeActivity.prefsEditor.putInt("change_speed_int", ShowTimeActivity.changeSpeed);
                ShowTimeActivity.prefsEditor.commit();
            }
            // This runs even if changeSpeed is outside 1..3. In that case the value stays unchanged
            // and unsaved, but it is still used as the drawable key.
            button.setBackgroundDrawable(activity.speedDrawables.get(ShowTimeActivity.changeSpeed));
            // the games read the shared speed
            MyiApplication.changeSpeed = ShowTimeActivity.changeSpeed;
        }
    }

}
