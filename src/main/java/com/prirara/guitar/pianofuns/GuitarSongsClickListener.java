package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class GuitarSongsClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    GuitarSongsClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Does nothing while editing. Otherwise it plays a random group from soundGroupsByIdB (ids
        // 0..8), resets song state and opens the list for guitarsongs.
        if (!activity.editing) {
            activity.playSoundGroup(MyiApplication.soundGroupsByIdB.get(activity.random.nextInt(9)));
            ShowTimeActivity.resetSongState();
            Intent intent = new Intent(activity, ChildrenShowActivityListview.class);
            intent.putExtra("table", "guitarsongs");
            activity.startActivity(intent);
        }
    }

}
