package com.prirara.guitar.pianofuns;

import android.view.View;

final class StarClickListener implements View.OnClickListener {

    private ShowTimeActivity activity;

    StarClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // While the exit overlay is hidden, plays a random sound group (ids 0..13) and turns on the
        // falling-star mode. The operation button passes it on to its song; the category buttons
        // clear it through resetSongState.
        if (!activity.exitShown) {
            ShowTimeActivity.playSequence(activity, MyiApplication.soundGroupsById.get(activity.rand.nextInt(14)));
            ShowTimeActivity.fallingStar = true;
        }
    }

}
