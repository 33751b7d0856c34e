package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class RandomSongClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    RandomSongClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // While the exit overlay is hidden, plays a random sound group (ids 0..13) and opens
        // OperationActivity. Song state is not reset and no table is passed.
        if (!activity.exitShown) {
            ShowTimeActivity.playSequence(activity, MyiApplication.soundGroupsById.get(activity.rand.nextInt(14)));
            Intent intent = new Intent(activity, OperationActivity.class);
            activity.startActivity(intent);
        }
    }

}
