/*
 * Holds the views of one song row so getView can reuse an inflated row through its tag without
 * looking the views up again. SongListAdapter fills every field when it inflates a row, and the
 * constructor stores nothing.
 */
package com.prirara.guitar.pianofuns;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SongItemHolder {
    public TextView songNameView;
    public TextView artistNameView;
    public TextView coastText;
    public TextView scoreText;
    public ImageView hotImage;
    public ImageView gradeImage;
    public LinearLayout altercoastLayout;
    public ImageView coastIcon;
    public Button beginButton;
    public ImageButton beginDropButton;
    public ImageButton beginSheetButton;

    public SongItemHolder(ActivityGameListview activity) {}
}
