/*
 * Handles a row's piano start button. A row whose st value equals CryptoUtil.encryptSecondary()
 * sets the piano sound font, selects the song and loads it; any other row goes to
 * SongListAdapter.unlockSong. Unlike the guitar buttons, no purchase check comes first.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

final class PianoClickListener implements View.OnClickListener {
    private SongListAdapter adapter;
    private int position;

    PianoClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if(adapter.activity. stringList3[position].equals(CryptoUtil.encryptSecondary())){
            MyiApplication.soundFontName="piano";
            SongListAdapter.selectSong(adapter, position);
            adapter.activity.loadSong(3, ActivityGameListview.imageUrl);

        }else{
            SongListAdapter.unlockSong(adapter, position);
        }


    }
}
