package com.prirara.guitar.pianofuns;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class PlayButtonListener implements View.OnClickListener {

    private SongListAdapter adapter;
    private int position;

    PlayButtonListener(SongListAdapter ArtistListAdapter, int index) {
        adapter = ArtistListAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        String[] args = new String[1];
        // The song id goes in as a bound argument. Only the table name is written into the SQL
        // text.
        args[0] = Integer.valueOf(adapter.activity.songIds[position]).toString();
        try {
            String rev = adapter.activity.getPackageManager().getPackageInfo(adapter.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(adapter.activity.getApplicationContext().getFilesDir().getAbsolutePath()
                +"/"+MyiApplication.databaseName, null);
        Cursor c = db.rawQuery("select * from '" + ActivityListview.tableName + "' where _id=?", args);
        c.moveToFirst();
        ActivityListview.score = c.getInt(c.getColumnIndex("score"));
        ActivityListview.bpm = c.getInt(c.getColumnIndex("bpm"));
        // These values are kept as read, without the CryptoUtil.decrypt step the adapter uses.
        ActivityListview.fileName = c.getString(c.getColumnIndex("egname"));
        ActivityListview.artistName = c.getString(c.getColumnIndex("ARTIST"));
        ActivityListview.songName = c.getString(c.getColumnIndex(MyiApplication.languageCode));
        // Example: table "pop", artist "x" and file "y" give "songs/pop/x/y.mkd".
        ActivityListview.songPath = "songs/" + ActivityListview.tableName + "/" + ActivityListview.artistName + "/" + ActivityListview.fileName + ".mkd";
        adapter.activity.selectedIndex = position;
        adapter.activity.loadSong(3, ActivityListview.songPath);
        // The cursor stays open until loadSong returns.
        c.close();
        db.close();
    }
}
