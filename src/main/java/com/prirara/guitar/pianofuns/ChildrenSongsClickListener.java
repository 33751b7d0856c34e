package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class ChildrenSongsClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    ChildrenSongsClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // Does nothing while the exit overlay shows. Otherwise it plays a random sound group (ids
        // 0..13), resets song state and opens the list for childrensongs.
        if (!activity.exitShown) {
            ShowTimeActivity.playSequence(activity, MyiApplication.soundGroupsById.get(activity.rand.nextInt(14)));
            ShowTimeActivity.resetSongState();
            Intent intent = new Intent(activity, ChildrenShowActivityListview.class);
            intent.putExtra("table", "childrensongs");
            activity.startActivity(intent);
        }
    }

}
