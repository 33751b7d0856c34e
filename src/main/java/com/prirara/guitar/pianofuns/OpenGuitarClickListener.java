/*
 * Click handler that plays a guitar sound group chosen by nextInt(9), so keys 0 to 8 must exist in
 * guitarSoundGroupsById. It then opens the Guitar activity.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class OpenGuitarClickListener implements View.OnClickListener {
    private MusicRoom activity;

    OpenGuitarClickListener(MusicRoom activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyiApplication.playChord(MyiApplication.guitarSoundGroupsById.get(Integer.valueOf(new Random().nextInt(9))));
        activity.startActivity(new Intent(activity, Guitar.class));
    }
}
