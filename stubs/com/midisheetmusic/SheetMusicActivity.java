// Stand-in for MidiSheetMusic's SheetMusicActivity: shows the title of the song it was given, no sheet music.
package com.midisheetmusic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SheetMusicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("MidiTitleID"));
        setContentView(titleView);
    }
}
