/*
 * Click handler for a song row's drop button: it selects the row in ActivityListview, then calls
 * loadSong in mode 2 with songPath as read after that selection.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class DropButtonListener implements View.OnClickListener {

    private SongListAdapter2 adapter;

    private int position;

    DropButtonListener(SongListAdapter2 ArtistListAdapter, int index) {
        adapter = ArtistListAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        ActivityListview.selectSong(adapter.activity, position);
        adapter.activity.loadSong(2, ActivityListview.songPath);
    }
}
