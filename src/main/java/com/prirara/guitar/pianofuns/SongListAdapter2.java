/*
 * Builds the song list for ActivityListview. The constructor reads every row of the current song
 * table from the app database, decrypts titles and file names, looks up each artist's display
 * name, and fills the activity's parallel arrays, all indexed by list position. getView then binds
 * those arrays to recycled row views and gives each row sheet, drop and play buttons. The buttons
 * carry the row position to ActivityListview.selectSong and loadSong.
 */
package com.prirara.guitar.pianofuns;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

/**
 * The adapter reads all its data from arrays on the activity, so those arrays must stay the same
 * length while the list is shown.
 */
public final class SongListAdapter2 extends BaseAdapter {

    /**
     * The button listeners reach ActivityListview through this field.
     */
    final ActivityListview activity;
    private LayoutInflater inflater;

    public SongListAdapter2(ActivityListview ActivityListview, Context context) {
        activity = ActivityListview;
        inflater = LayoutInflater.from(context);
        try {
            String rev = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Load the song metadata of the current table into the activity's arrays
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getApplicationContext().getFilesDir().getAbsolutePath()
                +"/"+MyiApplication.databaseName, null);
        // Columns read for each song. MyiApplication.songNameColumn names the title column for the
        // current language.
        String[] projection = {"_id", MyiApplication.songNameColumn, "ARTIST","egname","score","degree","favorite","st","gread","bpm","hot"};
        // All rows are read, ordered by _id, so list position follows ascending id.
        Cursor c = db.query(ActivityListview.tableName, projection, null, null, null, null, "_id");
        int name;
        int artist;
        int column;
        int sc;
        int fa;
        int chc;
        int bp;
        // Each index stored below fixes a column's role: score goes to scores, degree (sc) to
        // noteCounts, favorite (fa) to maxNoteTimes, gread (st) to grades, bpm to tempos and
        // egname (fn) to fileNames.
        name = c.getColumnIndex(MyiApplication.songNameColumn);
        artist = c.getColumnIndex("ARTIST");
        column = c.getColumnIndex("score");
        sc = c.getColumnIndex("degree");
        fa = c.getColumnIndex("favorite");
        int st = c.getColumnIndex("gread");
        chc = c.getColumnIndex("challengecounter");
        bp = c.getColumnIndex("bpm");
        int fn = c.getColumnIndex("egname");
        c.getCount();
        // All ten arrays get the cursor's row count, so index i means the same song in every one
        // of them.
        activity.titles = new String[c.getCount()];
        activity.subtitles = new String[c.getCount()];
        activity.scores = new int[c.getCount()];
        activity.noteCounts = new int[c.getCount()];
        activity.maxNoteTimes = new int[c.getCount()];
        activity.artistNames = new String[c.getCount()];
        activity.grades = new int[c.getCount()];
        activity.songIds = new int[c.getCount()];
        activity.tempos = new int[c.getCount()];
        activity.fileNames = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            // Each pass moves one row forward; if a move fails, that slot keeps its default of
            // null or 0.
            if (c.moveToNext()) {
                activity.songIds[i] = c.getInt(c.getColumnIndex("_id"));
                // songTimes maps each song id back to its list position.
                activity.songTimes.put(activity.songIds[i], i);
                String encSongName = c.getString(name);
                // Titles are stored encrypted and go through CryptoUtil.decrypt before display.
                activity.titles[i] = CryptoUtil.decrypt(encSongName);
                // The decrypted ARTIST value is the key into the artist table, so each song's
                // artist must have a matching ARTISTID row.
                Cursor ca = db.rawQuery("select * from artist where ARTISTID=?", new String[]{CryptoUtil.decrypt(c.getString(artist))});
                ca.moveToFirst();
                // The subtitle comes from the artist row's column named by
                // MyiApplication.songNameColumn, the same language-dependent column used for
                // titles.
                int eng = ca.getColumnIndex(MyiApplication.songNameColumn);
                activity.subtitles[i] = ca.getString(eng);
                ca.close();
                int scoreV = c.getInt(column);
                activity.scores[i] = scoreV;
                int gradeV = c.getInt(st);
                activity.grades[i] = gradeV;
                int distance = c.getInt(sc);
                activity.noteCounts[i] = distance;
                int hit = c.getInt(fa);
                activity.maxNoteTimes[i] = hit;
                int speedV = c.getInt(bp);
                activity.tempos[i] = speedV;
                String encFileName = c.getString(fn);
                // File names are stored encrypted too and are decrypted once here, not on every
                // bind.
                activity.fileNames[i] = CryptoUtil.decrypt(encFileName);
            }
        }

        // Both the cursor and the database are closed only after every row has been read.
        c.close();
        db.close();
    }

    @Override
    public final int getCount() {
        // The row count is the length of titles, set once in the constructor.
        return activity.titles.length;
    }

    @Override
    public final Object getItem(int position) {
        // Rows are identified by the position each button listener holds, not by getItem or
        // getItemId.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Sizing and lookups happen only when a row is first inflated; recycled rows reuse the
        // holder stored as the view's tag.
        SongViewHolder holder;
        if (convertView == null) {
            holder = new SongViewHolder(activity);
            convertView = inflater.inflate(R.layout.listview_itemstudy, null);
            convertView.setClickable(true);
            holder.songName = (TextView) convertView.findViewById(R.id.song_name);
            holder.songName.setTypeface(activity.typeface);
            RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) holder.songName.getLayoutParams();
            // The song name is iconHeight tall and twice iconWidth wide, so with iconWidth 100 it
            // gets 200 pixels.
            lparam.height = activity.iconHeight;
            lparam.width = activity.iconWidth * 2;
            holder.songName.setLayoutParams(lparam);

            holder.artistName = (TextView) convertView.findViewById(R.id.artist_name);
            holder.artistName.setTypeface(activity.typeface);
            lparam = (RelativeLayout.LayoutParams) holder.artistName.getLayoutParams();
            // The artist line uses gapWidth as its height, with the same width as the song name.
            lparam.height = activity.gapWidth;
            lparam.width = activity.iconWidth * 2;
            holder.artistName.setLayoutParams(lparam);

            holder.playButton = (ImageButton) convertView.findViewById(R.id.begin);
            LinearLayout.LayoutParams lparam2 = (LinearLayout.LayoutParams) holder.playButton.getLayoutParams();
            lparam2.height = activity.iconHeight;
            // Each of the three buttons is a square of side iconHeight, so with iconHeight 120
            // each is 120 by 120.
            lparam2.width = activity.iconHeight;
            holder.playButton.setLayoutParams(lparam2);

            holder.dropButton = (ImageButton) convertView.findViewById(R.id.begin_drop);
            LinearLayout.LayoutParams lparam6 = (LinearLayout.LayoutParams) holder.dropButton.getLayoutParams();
            lparam6.height = activity.iconHeight;
            lparam6.width = activity.iconHeight;
            holder.dropButton.setLayoutParams(lparam6);

            holder.sheetButton = (ImageButton) convertView.findViewById(R.id.begin_sheet);
            LinearLayout.LayoutParams lparam8 = (LinearLayout.LayoutParams) holder.sheetButton.getLayoutParams();
            lparam8.height = activity.iconHeight;
            lparam8.width = activity.iconHeight;
            holder.sheetButton.setLayoutParams(lparam8);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        // Alpha 60 of 255 gives a faint dark tint over the row.
        convertView.setBackgroundColor(Color.argb(60, 0, 0, 0));
        // Text and drawables are set on every bind, because a recycled row may still show another
        // song.
        holder.songName.setText(activity.titles[position]);
        holder.artistName.setText(activity.subtitles[position]);
        holder.playButton.setBackgroundResource(R.drawable.button_play);
        holder.dropButton.setBackgroundResource(R.drawable.button_begin_drop);
        holder.sheetButton.setBackgroundResource(R.drawable.button_begin_sheet);
        // New listeners on every bind keep each button's position in step with the row it now
        // shows.
        holder.sheetButton.setOnClickListener(new SheetButtonListener(this, position));
        holder.dropButton.setOnClickListener(new DropButtonListener(this, position));
        holder.playButton.setOnClickListener(new PlayButtonListener(this, position));
        return convertView;
    }
}
