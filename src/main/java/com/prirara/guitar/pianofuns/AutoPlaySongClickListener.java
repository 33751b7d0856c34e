/*
 * Opens the auto-play screen for the song at one list position. On click it first plays a random
 * sound group, picking the group map by the list's table name. It then loads that song's row from
 * the app's SQLite file and decodes the melody and back melody into arrays split on semicolons.
 * These go with the row's score, name, id, note spacing and degree to AutoSoundDrop, started for a
 * result with request code 1.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

final class AutoPlaySongClickListener implements View.OnClickListener {

    private SongListAdapter3 adapter;
    private int position;

    AutoPlaySongClickListener(SongListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The bounds 8, 7 and 14 give keys 0 to 7, 0 to 6 and 0 to 13 in the guitar, drum and
        // default group maps; for example, nextInt(7) can return 6 but never 7.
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

        // The row id comes from the list's ids array at the clicked position, and is bound as the
        // single query argument.
        String[] queryArgs = new String[]{Integer.valueOf(this.adapter.listView.ids[this.position]).toString()};
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(this.adapter.listView.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        // The table name is pasted into the SQL text in quotes because SQLite cannot bind table
        // names; only _id is a bound parameter.
        Cursor cursor = database.rawQuery("select * from '" + this.adapter.listView.tableName + "' where _id=?", queryArgs);
        // The result of moveToFirst is not checked, so a row with this id must exist for the reads
        // below.
        cursor.moveToFirst();
        int score = cursor.getInt(cursor.getColumnIndex("score"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
        int degree = cursor.getInt(cursor.getColumnIndex("degree"));
        cursor.getInt(cursor.getColumnIndex("challengecounter"));
        cursor.getString(cursor.getColumnIndex("lock"));
        // Each stored string is decoded first and only then split on ';'; decoded text such as
        // "a;b;c" would give three entries.
        String[] melody = MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("melody"))).split(";");
        String[] backMelody = MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("back_melody"))).split(";");
        // Cursor and database are closed before the next activity starts, since every needed value
        // is already in locals.
        cursor.close();
        database.close();
        Intent intent = new Intent(this.adapter.listView, AutoSoundDrop.class);
        intent.putExtra("melody", melody);
        intent.putExtra("back_melody", backMelody);
        intent.putExtra("table", this.adapter.listView.tableName);
        intent.putExtra("name", name);
        intent.putExtra("score", score);
        intent.putExtra("key_id", id);
        intent.putExtra("note_space_time", noteSpaceTime);
        intent.putExtra("degree", degree);
        // is_falling_star comes from a static flag on ShowTimeActivity, not from the song row.
        intent.putExtra("is_falling_star", ShowTimeActivity.fallingStar);
        this.adapter.listView.startActivityForResult(intent, 1);
    }
}
