package com.prirara.guitar.pianofuns;

import android.view.View;

final class SheetButtonListener implements View.OnClickListener {

    private SongListAdapter adapter;

    private int position;

    SheetButtonListener(SongListAdapter ArtistListAdapter, int index) {
        adapter = ArtistListAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        // The row is selected first. loadSong then gets songPath as it stands after
        // selectPosition, in mode 1.
        ActivityListview.selectPosition(adapter.activity, position);
        adapter.activity.loadSong(1, ActivityListview.songPath);
    }
}
