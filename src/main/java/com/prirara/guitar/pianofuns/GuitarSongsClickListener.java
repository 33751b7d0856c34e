package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class GuitarSongsClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    GuitarSongsClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Does nothing while the exit overlay shows. Otherwise it plays a random group from
        // soundGroupsByIdB (ids 0..8), resets song state and opens the list for guitarsongs.
        if (!activity.exitShown) {
            ShowTimeActivity.playSequence(activity, MyiApplication.soundGroupsByIdB.get(activity.rand.nextInt(9)));
            ShowTimeActivity.resetSongState();
            Intent intent = new Intent(activity, ChildrenShowActivityListview.class);
            intent.putExtra("table", "guitarsongs");
            activity.startActivity(intent);
        }
    }

}
