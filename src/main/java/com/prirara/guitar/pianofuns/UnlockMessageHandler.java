/*
 * Applies unlock messages by code. Codes 801, 803 and 805 write a MelodyDecoder.decode result into
 * the ff, cc or bf column of row 1 of table hh and set the matching ShowTimeActivity flag. Code 11
 * writes such a value into the lock column of row 1 of the current song table, and code 10 only
 * shows a toast. After any message, known or not, it builds a new SongListAdapter3, which reloads
 * the table and redraws every row.
 */
package com.prirara.guitar.pianofuns;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.prirara.guitar.pianofuns.util.MelodyDecoder;

final class UnlockMessageHandler extends Handler {
	private ChildrenShowActivityListview listView;
	/**
	 * Kept open across messages; this handler does not close it.
	 */
	private SQLiteDatabase database;
	
	UnlockMessageHandler(ChildrenShowActivityListview listView, SQLiteDatabase db) {
		this.listView = listView;
		this.database = db;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 801) {
			// The decode input is playerName followed by the column name.
			String buff = ShowTimeActivity.playerName + "ff";
			MelodyDecoder.init();
			// For example, playerName "abc" with code 801 passes "abcff" to decode.
			String decodedBuff = MelodyDecoder.decode(buff);
			database.execSQL("update hh set ff='" + decodedBuff + "' where _id=1");
			ShowTimeActivity.flagF = true;
		}

		if (msg.what == 803) {
			String buff = ShowTimeActivity.playerName + "cc";
			MelodyDecoder.init();
			String decodedBuff = MelodyDecoder.decode(buff);
			database.execSQL("update hh set cc='" + decodedBuff + "' where _id=1");
			ShowTimeActivity.flagC = true;
			Toast.makeText(this.listView, "传说技能已经生效", Toast.LENGTH_LONG).show();
		}

		if (msg.what == 805) {
			String buff = ShowTimeActivity.playerName + "bf";
			MelodyDecoder.init();
			String decodedBuff = MelodyDecoder.decode(buff);
			database.execSQL("update hh set bf='" + decodedBuff + "' where _id=1");
			// getView reads this flag to pick the left button's image, so the adapter rebuilt
			// below shows it switched on.
			ShowTimeActivity.unlockedBf = true;
			Toast.makeText(this.listView, "播放功能可以使用", Toast.LENGTH_LONG).show();
			Toast.makeText(this.listView, "传说技能已经生效", Toast.LENGTH_LONG).show();
		}

		if (msg.what == 11) {
			String mp3Name = ShowTimeActivity.playerName + "unlock";
			MelodyDecoder.init();
			mp3Name = MelodyDecoder.decode(mp3Name);
			// Unlike the other codes, this one targets listView.tableName, so it changes whichever
			// table the list currently shows.
			database.execSQL("update '" + listView.tableName + "' set lock='" + mp3Name + "' where _id=1");
		}

		if (msg.what == 10) {
			Toast.makeText(this.listView, "可以使用收藏功能了，点击小星星收藏吧", Toast.LENGTH_LONG).show();
		}

		// Constructing the adapter re-reads the table and refills the list screen's arrays, so it
		// must follow the writes above.
		SongListAdapter3 adapter = new SongListAdapter3(this.listView, this.listView);
		this.listView.listView.setAdapter(adapter);
	}
}
