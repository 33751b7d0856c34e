/*
 * Holds the views of one song list row: three text views, three icon views and three image
 * buttons. All are public and stay null after construction, because the constructor ignores its
 * activity argument and sets nothing.
 */
package com.prirara.guitar.pianofuns;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class SongItemViewHolder {
    public TextView scoreText;
    public TextView nameText;
    public TextView artistText;
    public ImageButton leftButton;

    public ImageView starIcon;
    public ImageView crownIcon;
    public ImageView badgeIcon;

    public ImageButton rightButton;
    public ImageButton playButton;

    public SongItemViewHolder(ChildrenShowActivityListview activity) {
    }
}
