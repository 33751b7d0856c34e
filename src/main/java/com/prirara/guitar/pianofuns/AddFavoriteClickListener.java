/*
 * Marks a song as a favourite when the dialog's button is clicked. It copies the song's fields
 * into a new favoritesongs row and sets favorite to 1 on the source row. It then updates the
 * in-memory favourites array and redraws that row on screen. SongItemClickListener reads all field
 * values from the source table and passes them in, along with the open database, which this
 * listener closes after writing.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class AddFavoriteClickListener implements View.OnClickListener {
	/**
	 * Gives access to the list screen (through adapter.listView) and to the row position that the
	 * array update and redraw below use.
	 */
	private SongItemClickListener parent;

	private String name;

	private String melody;

	private String backMelody;

	private int score;

	private int duration;

	private int quickScore;

	private int lock;

	private int noteSpaceTime;

	private int degree;

	private String lockValue;

	private SQLiteDatabase database;

	private int songId;

	private Dialog dialog;

	AddFavoriteClickListener(SongItemClickListener parent, String name, String melody,
			String backMelody, int score, int duration, int quickScore, int lock, int noteSpaceTime,
			int degree, String lockValue, SQLiteDatabase db, int id, Dialog dialog) {
		this.parent = parent;
		this.name = name;
		this.melody = melody;
		this.backMelody = backMelody;
		this.score = score;
		this.duration = duration;
		this.quickScore = quickScore;
		this.lock = lock;
		this.noteSpaceTime = noteSpaceTime;
		this.degree = degree;
		this.lockValue = lockValue;
		this.database = db;
		this.songId = id;
		this.dialog = dialog;
	}

	public final void onClick(View v) {

		ContentValues values = new ContentValues();

		values.put("name", this.name);

		values.put("melody", this.melody);

		values.put("back_melody", this.backMelody);

		values.put("score", this.score);

		values.put("duration", this.duration);

		values.put("quickscore", this.quickScore);

		values.put("lock", this.lock);

		values.put("note_space_time", this.noteSpaceTime);

		values.put("degree", this.degree);

		// The favoritesongs copy is stored with favorite 1, whatever value the source row held.
		values.put("favorite", 1);

		values.put("lock", this.lockValue);

		// Stores the source table's name, which SongItemClickListener reads back from the
		// tablename column when the favourites list itself is shown.
		values.put("tablename", this.parent.adapter.listView.tableName);

		this.database.insert("favoritesongs", null, values);

		// Keeps the source table in step with the new copy, so that a later click on this row
		// offers removal instead.
		this.database.execSQL(
				"update '" + this.parent.adapter.listView.tableName + "' set favorite=1 where _id=" + this.songId);

		this.database.close();

		this.parent.adapter.listView.favorites[this.parent.position] = 1;
		// getChildAt counts only on-screen children, so the list position is shifted by the first
		// visible position. For a row scrolled out of view this yields null, and getView then
		// builds a detached view; the changed icon appears when the row is next bound.
		View itemView = this.parent.adapter.listView.listView
				.getChildAt(this.parent.position - this.parent.adapter.listView.listView.getFirstVisiblePosition());
		this.parent.adapter.listView.listView.getAdapter().getView(this.parent.position, itemView,
				this.parent.adapter.listView.listView);

		this.dialog.dismiss();
	}
}
