/*
 * Changes the falling-note speed from the category screen. Every click advances
 * MyiApplication.changeSpeed and GameConstants.noteSpeed together, then redraws the button from
 * category.speedDrawables keyed by the new step.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;
import android.widget.ImageView;

/**
 * Cycles the speed step 1 to 2 to 3 and back to 1. Each step stores both the step and noteSpeed in
 * preferences, and commit writes them synchronously.
 */
final class SpeedToggleListener implements View.OnClickListener {

    private ActivityGameCategory category;
    private ImageView speedView;

    SpeedToggleListener(ActivityGameCategory ctg, ImageView img) {
        category = ctg;
        speedView = img;
    }

    @Override
    public final void onClick(View v) {
        // Steps map to noteSpeed 2800000 for 1, 2100000 for 2 and 1600000 for 3. A step outside 1
        // to 3 matches no branch, so nothing is saved and the button is only redrawn.
        if(MyiApplication.changeSpeed == 1)
        {
            MyiApplication.changeSpeed = 2;
            GameConstants.noteSpeed = 2100000;
            MyiApplication.prefsEditor.putInt("change_speed_int", MyiApplication.changeSpeed);
            // noteSpeed is cast to int and stored under change_speed_game.
            MyiApplication.prefsEditor.putInt("change_speed_game", (int)GameConstants.noteSpeed);
            MyiApplication.prefsEditor.commit();

        }
        else if(MyiApplication.changeSpeed == 2)
        {
            MyiApplication.changeSpeed = 3;
            GameConstants.noteSpeed = 1600000;
            MyiApplication.prefsEditor.putInt("change_speed_int", MyiApplication.changeSpeed);
            MyiApplication.prefsEditor.putInt("change_speed_game", (int)GameConstants.noteSpeed);
            MyiApplication.prefsEditor.commit();

        }

        else if(MyiApplication.changeSpeed == 3)
        {
            MyiApplication.changeSpeed = 1;
            GameConstants.noteSpeed = 2800000;
            MyiApplication.prefsEditor.putInt("change_speed_int", MyiApplication.changeSpeed);
            MyiApplication.prefsEditor.putInt("change_speed_game", (int)GameConstants.noteSpeed);
            MyiApplication.prefsEditor.commit();

        }

        speedView.setBackground(category.speedDrawables.get(MyiApplication.changeSpeed));
    }

}
