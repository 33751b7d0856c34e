/*
 * Opens the Shutdown activity for the song at one list position. It plays a random sound group
 * chosen by table name, then reads the song's row by _id from the app database and decodes and
 * splits its melody and back melody. These go with score, id, note spacing, degree and challenge
 * counter to Shutdown, started for a result with request code 1. lock is always sent as true and
 * is_end as false.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

final class SongPlayClickListener implements View.OnClickListener {

    private SongListAdapter3 adapter;
    private int position;

    SongPlayClickListener(SongListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MyiApplication.prefs.getInt("piano_c", 0);
        // The bounds 8, 7 and 14 give keys 0 to 7, 0 to 6 and 0 to 13 in the guitar, drum and
        // default group maps.
        if (this.adapter.listView.tableName.equals("guitarsongs")) {
            int idx = this.adapter.listView.random.nextInt(8);
            this.adapter.listView.playSequence(MyiApplication.soundGroupsByIdB.get(idx));
        } else if (this.adapter.listView.tableName.equals("drumsongs")) {
            int idx = this.adapter.listView.random.nextInt(7);
            this.adapter.listView.playSequence(MyiApplication.soundGroupsByIdC.get(idx));
        } else {
            int idx = this.adapter.listView.random.nextInt(14);
            this.adapter.listView.playSequence(MyiApplication.soundGroupsById.get(idx));
        }

        // The stored id, for example 42, becomes the string "42" that rawQuery binds to the ?
        // placeholder.
        String[] queryArgs = new String[]{Integer.valueOf(this.adapter.listView.ids[this.position]).toString()};
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(this.adapter.listView.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        // The table name is quoted into the SQL text because SQLite cannot bind table names as
        // parameters.
        Cursor cursor = database.rawQuery("select * from '" + this.adapter.listView.tableName + "' where _id=?", queryArgs);
        // The getters below do not check whether moveToFirst found a row, so a row with this id
        // must exist.
        cursor.moveToFirst();
        int score = cursor.getInt(cursor.getColumnIndex("score"));
        cursor.getString(cursor.getColumnIndex("name"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
        int degree = cursor.getInt(cursor.getColumnIndex("degree"));
        int challengeCounter = cursor.getInt(cursor.getColumnIndex("challengecounter"));
        cursor.getString(cursor.getColumnIndex("lock"));
        // Decoding happens before splitting on ';', so separators only count if they appear in the
        // decoded text.
        String[] melody = MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("melody"))).split(";");
        String[] backMelody = MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("back_melody"))).split(";");
        // Both are closed before the activity starts, because every value needed is already copied
        // out.
        cursor.close();
        database.close();
        Intent intent = new Intent(this.adapter.listView, Shutdown.class);
        intent.putExtra("melody", melody);
        intent.putExtra("back_melody", backMelody);
        intent.putExtra("table", this.adapter.listView.tableName);
        // The name extra comes from the list's labels at the same position, not from the row's
        // name column.
        intent.putExtra("name", this.adapter.listView.labels[this.position]);
        intent.putExtra("key_id", id);
        intent.putExtra("score", score);
        intent.putExtra("note_space_time", noteSpaceTime);
        intent.putExtra("degree", degree);
        intent.putExtra("challengecounter", challengeCounter);
        intent.putExtra("lock", true);
        intent.putExtra("is_end", false);
        // This flag is read from a static field on ShowTimeActivity at click time.
        intent.putExtra("is_falling_star", ShowTimeActivity.fallingStar);
        this.adapter.listView.startActivityForResult(intent, 1);
    }
}
