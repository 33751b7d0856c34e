/*
 * Click handler for a row's play button; it stores the adapter and row position at construction.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class PlayButtonListener implements View.OnClickListener {

    private SongListAdapter2 adapter;
    private int position;

    PlayButtonListener(SongListAdapter2 ArtistListAdapter, int index) {
        adapter = ArtistListAdapter;
        // The position is fixed at construction, and getView builds a fresh listener on every
        // bind, so it always matches the row shown.
        position = index;
    }

    @Override
    public final void onClick(View view) {
        // Same as the sheet button, but loadSong runs in mode 3.
        ActivityListview.selectSong(adapter.activity, position);
        adapter.activity.loadSong(3, ActivityListview.songPath);
    }
}
