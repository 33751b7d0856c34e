/*
 * Runs the search when the dialog's button is pressed. It opens the song database in the app's
 * files directory and queries the list activity's table for an exact match on the column named by
 * pendingPath. The first hit's _id is mapped to a list position through songTimes, and that row is
 * marked, redrawn and scrolled to. Afterwards the cursor and database are closed and the dialog is
 * cancelled.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SearchSubmitListener implements View.OnClickListener {
	private SearchDialogListener2 dialogListener;
	private EditText searchText;
	private Dialog searchDialog;

	SearchSubmitListener(SearchDialogListener2 activityFullscreenList,
			EditText editSearch, Dialog dialog) {
		dialogListener = activityFullscreenList;
		searchText = editSearch;
		searchDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		var cursor = (Cursor) null;
		// The typed text is the only selection argument and matching uses "=", so part of a title
		// finds nothing.
		var columns = new String[1];
		columns[0] = searchText.getText().toString();

		try {
			// ---get the package info---
			var pi = dialogListener.listview.getPackageManager().getPackageInfo(
					dialogListener.listview.getPackageName(), 0);
			var currentVersionCode = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		var db = SQLiteDatabase.openOrCreateDatabase(dialogListener.listview
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/"
				+ MyiApplication.databaseName,
				null);

		var columns1 = new String[] { "_id", "name", "artist", "score",
				"degree", "favorite", "lock", "gread",
				"challengecounter", "bpm" };
		// the search text is bound as a selection argument
		if (dialogListener.listview.pendingPath.equals("name")) {
			cursor = db.query(ActivityListview.tableName, columns1, "name" + "=?",
					columns, null, null, null);
		} else if (dialogListener.listview.pendingPath
				.equals("artist")) {
			cursor = db.query(ActivityListview.tableName, columns1, "artist" + "=?",
					columns, null, null, null);
		}
		if (cursor.moveToNext()) {
			int index = cursor.getInt(cursor.getColumnIndex("_id"));
			int scrollIndex = dialogListener.listview.songTimes.get(index)
					.intValue();
			// The marker is set before getView, so the redrawn row shows it.
			dialogListener.listview.artistNames[scrollIndex] = "searched";
			// getChildAt takes a position relative to the first visible row; position 12 with row
			// 10 at the top is child 2.
			View childView = dialogListener.listview.songList
					.getChildAt(scrollIndex
							- dialogListener.listview.songList
									.getFirstVisiblePosition());
			dialogListener.listview.songList.getAdapter().getView(scrollIndex,
					childView, dialogListener.listview.songList);
			dialogListener.listview.songList.setSelection(scrollIndex);
		} else {
			// Shown when no row matches; the dialog still closes below.
			Toast.makeText(dialogListener.listview.getApplicationContext(),
					R.string.search_fail, Toast.LENGTH_SHORT).show();
		}

		cursor.close();
		db.close();
		searchDialog.cancel();
	}
}
