/*
 * Removes one song from the favorites on click. It deletes the song's row by name from
 * favoritesongs and sets favorite to 0 for rows with that name in the owner's table. It then
 * closes the database it was given, clears the in-memory favorite flag, redraws the list and
 * dismisses the dialog.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class FavoriteRemoveClickListener implements View.OnClickListener {

    private SongItemClickListener owner;

    private String songName;
    /**
     * onClick closes this database, so it cannot be used after the click.
     */
    private SQLiteDatabase database;
    private Dialog dialog;

    FavoriteRemoveClickListener(SongItemClickListener owner, String songName, SQLiteDatabase database, Dialog dialog) {
        this.owner = owner;
        this.songName = songName;
        this.database = database;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String[] delArgs = new String[]{ this.songName };
        this.database.delete("favoritesongs", "name=?", delArgs);
        this.database.execSQL("update '" + this.owner.tableName + "' set favorite=0 where name=?", new Object[]{ this.songName });
        this.database.close();
        this.owner.adapter.listView.favorites[this.owner.position] = 0;
        // getChildAt counts only visible rows, so the list position is offset by the first visible
        // one; for example, position 12 with row 10 first on screen gives child 2.
        View listItemView = this.owner.adapter.listView.listView.getChildAt(this.owner.position - this.owner.adapter.listView.listView.getFirstVisiblePosition());
        this.owner.adapter.listView
                .listView.getAdapter()
                .getView(this.owner.position, listItemView, this.owner.adapter.listView.listView);
        // Setting a new adapter makes the list rebuild all of its rows, not just the one changed
        // above.
        SongListAdapter3 adapter = new SongListAdapter3(this.owner.adapter.listView, this.owner.adapter.listView);
        this.owner.adapter.listView.listView.setAdapter(adapter);
        this.dialog.dismiss();
    }
}
