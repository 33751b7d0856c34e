/*
 * Click handler that plays a sound group chosen by nextInt(14), which needs keys 0 to 13 in
 * soundGroupsById, and then opens the MusicRoom activity.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class OpenMusicRoomClickListener implements View.OnClickListener {
    private MainCategory activity;

    OpenMusicRoomClickListener(MainCategory activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyiApplication.playChord(MyiApplication.soundGroupsById.get(Integer.valueOf(new Random().nextInt(14))));
        activity.startActivity(new Intent(activity, MusicRoom.class));
    }
}
