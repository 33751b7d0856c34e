/*
 * Click handler that plays a drum sound group chosen by nextInt(7), so keys 0 to 6 must exist in
 * drumSoundGroupsById. It then opens the Drum activity.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class OpenDrumClickListener implements View.OnClickListener {
    private MusicRoom activity;

    OpenDrumClickListener(MusicRoom activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyiApplication.playChord(MyiApplication.drumSoundGroupsById.get(Integer.valueOf(new Random().nextInt(7))));
        activity.startActivity(new Intent(activity, Drum.class));
    }
}
