/*
 * Handler that writes a value derived from the player name into column pp of row _id 1 in table hh
 * of the app's database file. It then sets ShowTimeActivity.flagG and shows a long toast.
 */
package com.prirara.guitar.pianofuns;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

final class PurchaseHandler extends Handler {

    private ShowTimeActivity activity;

    PurchaseHandler(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        StringBuffer b;

        b = new StringBuffer();
        b.append(ShowTimeActivity.playerName);
        b.append("pp");
        String value = b.toString();

        // The stored value is playerName followed by "pp", after MelodyDecoder has processed it.
        MelodyDecoder.prepare();
        value = MelodyDecoder.process(value);

        b = new StringBuffer();
        b.append(activity.getApplicationContext().getFilesDir().getAbsolutePath());
        b.append("/");
        b.append(MyiApplication.databaseName);
        // The database path is the app's files directory followed by MyiApplication.databaseName,
        // and the file is created if it does not exist yet.
        String path = b.toString();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);

        // The value is passed as a bound parameter; if hh has no row with _id 1, the update
        // changes nothing.
        db.execSQL("update hh set pp=? where _id=1", new Object[] { value });

        db.close();

        ShowTimeActivity.flagG = true;

        Toast.makeText(activity.getApplicationContext(), "\u6d41\u884c\u6b4c\u66f2\u8d2d\u4e70\u6210\u529f", Toast.LENGTH_LONG).show();
    }

}
