/*
 * Posted by unlockSong 300 ms after a failed unlock, it hides fingerView again, which that branch
 * had made visible.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

class HideTextRunnable implements Runnable {
    private SongListAdapter adapter;

    HideTextRunnable(SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.activity.fingerView.setVisibility(View.INVISIBLE);
    }

}
