/*
 * Manages the app's SQLite file in the app's files directory. initDatabasePath stores the full
 * path in the static databasePath, copies the bundled raw resource there if no file exists yet,
 * and makes a folder on external storage. openDatabase opens that same path, and readInappPurchase
 * reads one stored value from it. initDatabasePath should run first; otherwise
 * openOrCreateDatabase can make an empty file that lacks the hh table.
 */
package com.prirara.guitar.pianofuns;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DatabaseHelper {

    /**
     * Set by initDatabasePath; it stays null until that method runs.
     */
    public static String databasePath;
    private Context context;

    static {
        new StringBuilder("/data").append(Environment.getDataDirectory().getAbsolutePath()).append("/make.sun.dz");
    }

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    private void copyDatabaseIfMissing(String path) {
        try {
            File file = new File(path);
            // The copy runs only when no file exists, so a database that is already there, with
            // its saved rows, is left alone.
            if (!file.exists()) {
                InputStream input = this.context.getResources().openRawResource(R.raw.qnmd3);
                FileOutputStream output = new FileOutputStream(path);
                byte[] buffer = new byte[400000];
                int read;
                // Copies in chunks of up to 400000 bytes until read returns zero or less, which
                // includes -1 at the end of the stream.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
                output.close();
                input.close();
            }

            // The folder is checked and made whether or not a copy happened. mkdir creates only
            // the last path level.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mkpiano/");
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
    }

    /**
     * opens existing db or create db
     * @return sqlite database
     */
    public final SQLiteDatabase openDatabase() {
        // Builds the same path as initDatabasePath, so both work on one file.
        return SQLiteDatabase.openOrCreateDatabase(this.context.getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
    }

    public final UserInappPurchaseDO readInappPurchase() {
        SQLiteDatabase database = this.openDatabase();
        // Reads column ut of row _id 1 in table hh. moveToNext from the start position lands on
        // that first row.
        Cursor cursor = database.rawQuery("select * from hh where _id =?", new String[]{"1"});
        int columnIndex = cursor.getColumnIndex("ut");
        cursor.moveToNext();
        String value = cursor.getString(columnIndex);
        cursor.close();
        database.close();
        // The literal "0" means nothing is stored and gives an empty object; any other value is
        // decrypted and passed to the constructor.
        return value.equals("0") ? new UserInappPurchaseDO() : new UserInappPurchaseDO(CryptoUtil.decrypt(value));
    }

    public final void initDatabasePath() {
        databasePath = this.context.getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName;
        this.copyDatabaseIfMissing(databasePath);
    }
}
