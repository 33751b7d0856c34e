package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class DrumSongsClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    DrumSongsClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Does nothing while editing. Otherwise it plays a random group from soundGroupsByIdC (ids
        // 0..6), resets song state and opens the list for drumsongs.
        if (!activity.editing) {
            activity.playSoundGroup(MyiApplication.soundGroupsByIdC.get(activity.random.nextInt(7)));
            ShowTimeActivity.resetSongState();
            Intent intent = new Intent(activity, ChildrenShowActivityListview.class);
            intent.putExtra("table", "drumsongs");
            activity.startActivity(intent);
        }
    }

}
