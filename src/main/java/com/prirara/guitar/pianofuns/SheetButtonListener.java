package com.prirara.guitar.pianofuns;

import android.view.View;

final class SheetButtonListener implements View.OnClickListener {

    private SongListAdapter2 adapter;

    private int position;

    SheetButtonListener(SongListAdapter2 ArtistListAdapter, int index) {
        adapter = ArtistListAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        // The row is selected first. loadSong then gets songPath as it stands after
        // selectSong, in mode 1.
        ActivityListview.selectSong(adapter.activity, position);
        adapter.activity.loadSong(1, ActivityListview.songPath);
    }
}
