/*
 * Search-button handler of the search dialog. It opens the app's SQLite database file and looks
 * for an exact match of the typed text in the name or artist column, chosen by activity.notesStr.
 * On a hit, it marks that position "searched" in stringList3, re-runs the adapter's getView for
 * the row and scrolls the list there. On a miss, it shows the search_fail toast. In both cases it
 * then closes the cursor and database and cancels the dialog.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SearchButtonListener implements View.OnClickListener {

    private SearchDialogListener searchDialogListener;
    private EditText searchInput;
    private Dialog dialog;

    SearchButtonListener(SearchDialogListener searchDialogListener, EditText searchInput, Dialog dialog) {
        this.searchDialogListener = searchDialogListener;
        this.searchInput = searchInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The text is bound to the ? placeholder below, so it is matched as a whole value, not as
        // a substring.
        String[] selectionArg = {searchInput.getText().toString()};
        String version = "";
        try {
            version = searchDialogListener.activity.getPackageManager().getPackageInfo(searchDialogListener.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Opens the file named by MyiApplication.databaseName in the app's files directory,
        // creating it if it does not exist.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase((searchDialogListener.activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName), null);

        Cursor cursor = null;
        String[] columns = new String[]{"_id", "name", "artist", "score", "degree", "favorite", "st", "gread", "bpm"};

        // notesStr picks the column to search. Only "name" and "artist" are handled.
        if (searchDialogListener.activity.notesStr.equals("name")) {
            cursor = db.query(ActivityGameListview.tableName, columns, "name=?", selectionArg, null, null, null);
        } else if (searchDialogListener.activity.notesStr.equals("artist")) {
            cursor = db.query(ActivityGameListview.tableName, columns, "artist=?", selectionArg, null, null, null);
        }
        // Only the first matching row is used. Further songs with the same name or artist are
        // ignored.
        if (cursor.moveToNext()) {
            int songId = cursor.getInt(cursor.getColumnIndex("_id"));
            // positionMap maps the song's _id to its position in the list.
            final int pos = searchDialogListener.activity.positionMap.get(songId);
            searchDialogListener.activity.stringList3[pos] = "searched";
            // getChildAt counts from the first visible row. For example, pos 25 with row 20 at the
            // top gives child index 5.
            View v1 = searchDialogListener.activity.listView.getChildAt(pos - searchDialogListener.activity.listView.getFirstVisiblePosition());
            searchDialogListener.activity.listView.getAdapter().getView(pos, v1, searchDialogListener.activity.listView);
            searchDialogListener.activity.listView.setSelection(pos);
        } else {
            Toast.makeText(searchDialogListener.activity.getApplicationContext(), (int) R.string.search_fail, (int) 0).show();
        }
        cursor.close();
        db.close();
        dialog.cancel();
    }
}
