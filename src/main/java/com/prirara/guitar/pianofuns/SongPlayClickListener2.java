/*
 * Click listener that loads the childrensongs row with _id 7, decodes its melody and back melody,
 * and starts Activity_try for a result with the song data as extras. Both melody strings go
 * through MelodyDecoder and are split on ';' into arrays. The other columns are passed on
 * unchanged, together with the global falling-star flag.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

final class SongPlayClickListener2 implements View.OnClickListener {

    private OperationActivity activity;

    SongPlayClickListener2(OperationActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public final void onClick(View v) {

        // The id is fixed at 7 and passed as a string bind argument.
        String[] args = { Integer.valueOf(7).toString() };

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DatabaseHelper.databasePath, null);
        Cursor c = db.rawQuery("select * from childrensongs where _id=?", args);
        c.moveToFirst();
        String name = c.getString(c.getColumnIndex("name"));
        int score = c.getInt(c.getColumnIndex("score"));
        int id = c.getInt(c.getColumnIndex("_id"));
        int space_int = c.getInt(c.getColumnIndex("note_space_time"));
        int degree = c.getInt(c.getColumnIndex("degree"));
        String encoded_melody = c.getString(c.getColumnIndex("melody"));
        // prepare runs once here and serves both process calls below.
        MelodyDecoder.prepare();
        String decoded_melody = MelodyDecoder.process(encoded_melody);
        String[] melody = decoded_melody.split(";");
        String bmelody = c.getString(c.getColumnIndex("back_melody"));
        String decoded_bmelody = MelodyDecoder.process(bmelody);
        String[] bmelodyA = decoded_bmelody.split(";");
        // The cursor and database are closed before the intent is built, because every value has
        // already been copied out.
        c.close();
        db.close();

        Intent intent = new Intent(activity, Activity_try.class);
        intent.putExtra("melody", melody);
        intent.putExtra("back_melody", bmelodyA);
        intent.putExtra("table", "childrensongs");
        intent.putExtra("name", name);
        intent.putExtra("score", score);
        intent.putExtra("key_id", id);
        intent.putExtra("note_space_time", space_int);
        intent.putExtra("degree", degree);
        intent.putExtra("is_falling_star", ShowTimeActivity.fallingStar);
        // Request code 1 identifies this launch when the result returns to OperationActivity.
        activity.startActivityForResult(intent, 1);
    }

}
