/*
 * Handles a click on a song row. It plays a random sound group chosen by the instrument table,
 * reads the song's full row from the database, and opens a confirmation dialog whose button gets
 * the matching action listener. Outside the favourites table, a row with favorite 0 gets an add
 * dialog backed by AddFavoriteClickListener, and any other value gets a remove dialog backed by
 * RemoveFavoriteClickListener. In the favourites table the button gets
 * FavoriteRemoveClickListener. The database opened here is handed to that listener instead of
 * being closed here.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

final class SongItemClickListener implements View.OnClickListener {
	/**
	 * Links to the list screen, whose tableName, ids and favorites arrays this listener and the
	 * dialog listeners read and update.
	 */
	final SongListAdapter3 adapter;

	/**
	 * Row position in the list; it indexes ids here and favorites in the dialog listeners.
	 */
	final int position;

	/**
	 * Filled only when the list shows favoritesongs, from that row's tablename column; otherwise
	 * it stays null.
	 */
	String tableName = null;

	SongItemClickListener(SongListAdapter3 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		// nextInt(n) yields 0 to n-1, so the keys looked up are 0–7 for guitarsongs, 0–6 for
		// drumsongs and 0–13 for any other table.
		if (this.adapter.listView.tableName.equals("guitarsongs"))
			this.adapter.listView
					.playSequence(MyiApplication.soundGroupsByIdB.get(this.adapter.listView.random.nextInt(8)));
		else if (this.adapter.listView.tableName.equals("drumsongs")) {
			this.adapter.listView
					.playSequence(MyiApplication.soundGroupsByIdC.get(this.adapter.listView.random.nextInt(7)));
		} else {
			this.adapter.listView.playSequence(MyiApplication.soundGroupsById.get(this.adapter.listView.random.nextInt(14)));
		}

		// The database _id comes from the ids array the adapter filled, taken at this row's list
		// position.
		String id = Integer.valueOf(this.adapter.listView.ids[this.position]).toString();
		String[] sq = { id };
		SQLiteDatabase datebase = SQLiteDatabase
				.openOrCreateDatabase(this.adapter.listView.getApplicationContext().getFilesDir().getAbsolutePath()
						+ "/" + MyiApplication.databaseName, null);
		Cursor c = datebase.rawQuery("select * from '" + this.adapter.listView.tableName + "' where _id=?", sq);
		// A matching row is required: if none exists, moveToFirst returns false and the getters
		// below throw.
		c.moveToFirst();
		String melody = c.getString(c.getColumnIndex("melody"));
		int _id = c.getInt(c.getColumnIndex("_id"));
		String name = c.getString(c.getColumnIndex("name"));
		String back_melody = c.getString(c.getColumnIndex("back_melody"));
		int max_score = c.getInt(c.getColumnIndex("score"));
		int duration = c.getInt(c.getColumnIndex("duration"));
		int quickscore = c.getInt(c.getColumnIndex("quickscore"));
		int lock = c.getInt(c.getColumnIndex("lock"));
		int note_space_time = c.getInt(c.getColumnIndex("note_space_time"));
		int degree = c.getInt(c.getColumnIndex("degree"));
		int favorite = c.getInt(c.getColumnIndex("favorite"));
		// The lock column is read again as text, and both the int form and the text form go to
		// AddFavoriteClickListener.
		String remainder = c.getString(c.getColumnIndex("lock"));

		if (this.adapter.listView.tableName.equals("favoritesongs"))
			this.tableName = c.getString(c.getColumnIndex("tablename"));
		final String lockstr = remainder;
		final String songname = name;
		final String meoldystr = melody;
		final String backmeoldystr = back_melody;
		final int max_scored = max_score;
		final int durationd = duration;
		final int backscore = quickscore;
		final int timecircled = note_space_time;
		final SQLiteDatabase db = datebase;
		if (!this.adapter.listView.tableName.equals("favoritesongs")) {
			if (favorite == 0) {

				final Dialog dialog = new Dialog(this.adapter.listView, R.style.CustomDialogStyle);
				Window window = dialog.getWindow();
				dialog.show();
				window.setContentView(R.layout.consumption_dialog);
				dialog.setCanceledOnTouchOutside(false);

				LayoutInflater.from(this.adapter.listView).inflate(R.layout.consumption_dialog, null);
				TextView title_songname = (TextView) window.findViewById(R.id.title_songname);
				title_songname.setTypeface(this.adapter.listView.font);

				// The title and question carry the song name and ask whether to add it as a
				// favourite. The two remove dialogs below reuse this layout with removal wording
				// and the shoucang_out image.
				title_songname.setText("收藏");
				TextView ask_unlock = (TextView) window.findViewById(R.id.ask_unlock);
				ask_unlock.setTypeface(this.adapter.listView.font);
				StringBuilder sb = new StringBuilder();
				sb.append("收藏《");
				sb.append(name);
				sb.append("》这首乐曲吗");
				ask_unlock.setText(sb.toString());

				ImageButton buybtn = (ImageButton) window.findViewById(R.id.button_buy);
				buybtn.setBackgroundResource(R.drawable.shoucang);

				// The listener receives every value read above, plus the open database, which it
				// closes after writing.
				buybtn.setOnClickListener(new AddFavoriteClickListener(this, songname, meoldystr, backmeoldystr,
						max_scored, durationd, backscore, lock, timecircled, degree, lockstr, db, _id, dialog));
			} else {
				// This branch is reached for any non-zero favorite value, not only 1.
				Dialog dialog = new Dialog(this.adapter.listView, R.style.CustomDialogStyle);
				Window window = dialog.getWindow();
				dialog.show();
				window.setContentView(R.layout.consumption_dialog);
				dialog.setCanceledOnTouchOutside(false);
				LayoutInflater.from(this.adapter.listView).inflate(R.layout.consumption_dialog, null);
				TextView title_songname = (TextView) window.findViewById(R.id.title_songname);
				title_songname.setTypeface(this.adapter.listView.font);

				title_songname.setText("解除收藏");
				TextView ask_unlock = (TextView) window.findViewById(R.id.ask_unlock);
				ask_unlock.setTypeface(this.adapter.listView.font);
				StringBuilder sb = new StringBuilder();
				sb.append("解除收藏《");
				sb.append(name);
				sb.append("》这首乐曲吗");
				ask_unlock.setText(sb.toString());

				ImageButton buybtn = (ImageButton) window.findViewById(R.id.button_buy);
				buybtn.setBackgroundResource(R.drawable.shoucang_out);

				buybtn.setOnClickListener(new RemoveFavoriteClickListener(this, songname, db, _id, dialog));

			}
		} else {
			Dialog dialog = new Dialog(this.adapter.listView, R.style.CustomDialogStyle);
			Window window = dialog.getWindow();
			dialog.show();
			window.setContentView(R.layout.consumption_dialog);
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater.from(this.adapter.listView).inflate(R.layout.consumption_dialog, null);
			TextView title_songname = (TextView) window.findViewById(R.id.title_songname);
			title_songname.setTypeface(this.adapter.listView.font);

			title_songname.setText("解除收藏");
			TextView ask_unlock = (TextView) window.findViewById(R.id.ask_unlock);
			ask_unlock.setTypeface(this.adapter.listView.font);
			StringBuilder sb = new StringBuilder();
			sb.append("解除收藏《");
			sb.append(name);
			sb.append("》这首乐曲吗");
			ask_unlock.setText(sb.toString());

			ImageButton buybtn = (ImageButton) window.findViewById(R.id.button_buy);
			buybtn.setBackgroundResource(R.drawable.shoucang_out);
			// No song id is passed. The listener gets this object, whose tableName was filled from
			// the favourites row above, along with the song name.
			buybtn.setOnClickListener(new FavoriteRemoveClickListener(this, songname, db, dialog));
		}
	}
}
