/*
 * Opens a chosen MIDI song in SheetMusicActivity once it has checked that midiFile yields usable
 * bytes, passing the title, path and song name as extras.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import com.midisheetmusic.SheetMusicActivity;
import com.midisheetmusic.g;
import com.midisheetmusic.t;

final class DelayedSongStart implements Runnable {

    private ActivityListview listview;
    private t midiFile;
    private String path;

    DelayedSongStart(ActivityListview activityListview, t midiFile, String path) {
        this.listview = activityListview;
        this.midiFile = midiFile;
        this.path = path;
    }

    @Override
    public final void run() {
        byte[] b = midiFile.a(listview);
        // A null array, or one of 6 bytes or fewer, stops here; the error text built from
        // midiFile's toString goes to g.a and nothing starts.
        if (b == null || b.length <= 6) {
            g.a("Error: Unable to open song: " + midiFile.toString(), listview);
            return;
        }
        // MyiApplication.purchased is cleared before every sheet launch.
        MyiApplication.purchased = false;
        Intent intent = new Intent("android.intent.action.VIEW", midiFile.b(), listview, SheetMusicActivity.class);
        intent.putExtra("MidiTitleID", midiFile.toString());
        intent.putExtra("path", path);
        intent.putExtra("name", ActivityListview.songName);
        listview.startActivity(intent);
    }
}
