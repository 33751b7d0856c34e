/*
 * Holds one song row's two text views and three buttons, so getView can reuse them without
 * searching again.
 */
package com.prirara.guitar.pianofuns;

import android.widget.ImageButton;
import android.widget.TextView;

public final class SongViewHolder {

    public TextView songName;
    public TextView artistName;
    public ImageButton playButton;
    public ImageButton dropButton;
    public ImageButton sheetButton;

    public SongViewHolder(ActivityListview ActivityListview) {
    }
}
