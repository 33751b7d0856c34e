/*
 * Removes a favourite when the dialog's button is clicked. It deletes favoritesongs rows by song
 * name and clears favorite on the source row by id. It then closes the database passed in and
 * updates the favourites array and the on-screen row before dismissing the dialog.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class RemoveFavoriteClickListener implements View.OnClickListener {
	private SongItemClickListener parent;

	private String name;

	private SQLiteDatabase database;

	private int songId;

	private Dialog dialog;

	RemoveFavoriteClickListener(SongItemClickListener parent, String name, SQLiteDatabase db, int id,
			Dialog dialog) {
		this.parent = parent;
		this.name = name;
		this.database = db;
		this.songId = id;
		this.dialog = dialog;
	}

	public final void onClick(View v) {

		String arrayOfString[] = { this.name };

		// Matching on name removes every favourites row with that name, whichever table it was
		// copied from.
		this.database.delete("favoritesongs", "name=?", arrayOfString);

		this.database.execSQL(
				"update '" + this.parent.adapter.listView.tableName + "' set favorite=0 where _id=" + this.songId);

		this.database.close();

		// The adapter's getView shows the filled icon only for 1, so this 0 turns it back to the
		// empty one.
		this.parent.adapter.listView.favorites[this.parent.position] = 0;
		View itemView = this.parent.adapter.listView.listView
				.getChildAt(this.parent.position - this.parent.adapter.listView.listView.getFirstVisiblePosition());
		this.parent.adapter.listView.listView.getAdapter().getView(this.parent.position, itemView,
				this.parent.adapter.listView.listView);

		this.dialog.dismiss();
	}
}
