package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class DrumSongsClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    DrumSongsClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Does nothing while the exit overlay shows. Otherwise it plays a random group from
        // soundGroupsByIdC (ids 0..6), resets song state and opens the list for drumsongs.
        if (!activity.exitShown) {
            ShowTimeActivity.playSequence(activity, MyiApplication.soundGroupsByIdC.get(activity.rand.nextInt(7)));
            ShowTimeActivity.resetSongState();
            Intent intent = new Intent(activity, ChildrenShowActivityListview.class);
            intent.putExtra("table", "drumsongs");
            activity.startActivity(intent);
        }
    }

}
