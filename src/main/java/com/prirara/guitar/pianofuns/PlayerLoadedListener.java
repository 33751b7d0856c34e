/*
 * Handles the loaded player. It stores values from the player into MyiApplication.playerName,
 * playerId and playerImageUri, and reads the saved purchase record from the local database. When
 * the record's user id differs from the player id, it saves a fresh record, encrypted, into row 1
 * of table hh, sets rt to 0 and sets the shared restore state to 0. It starts AccountSyncThread
 * whenever that state is 0.
 */
package com.prirara.guitar.pianofuns;

import android.database.sqlite.SQLiteDatabase;

import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

final class PlayerLoadedListener implements OnCompleteListener<Player> {
    final GoogleSignInCompleteListener owner;

    PlayerLoadedListener(GoogleSignInCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<Player> task) {
        Player player = task.c();
        MyiApplication.playerName = player.c();
        MyiApplication.playerId = player.b();
        MyiApplication.userPurchase = new DatabaseHelper(owner.owner.restoreThread.activity).readInappPurchase();
        // The stored record is replaced only when its user id does not equal the player id.
        if (MyiApplication.playerId != "" && !MyiApplication.userPurchase.getUserId().equals(MyiApplication.playerId)) {
            // Another player signed in: reset the stored purchase record
            UserInappPurchaseDO newPurchase = new UserInappPurchaseDO();
            MyiApplication.userPurchase = newPurchase;
            // The new record's string form is encrypted with MyiApplication.encryptionKey before
            // it is written to column ut.
            String str = CryptoUtil.encrypt(newPurchase.toString(), MyiApplication.encryptionKey);
            SQLiteDatabase openDatabase = new DatabaseHelper(owner.owner.restoreThread.activity).openDatabase();
            openDatabase.execSQL("update hh set ut = ? where _id=1", new Object[]{str});
            openDatabase.execSQL("update hh set rt = 0 where _id= 1");
            // Setting the shared state to 0 makes the check below start the account sync thread.
            owner.owner.restoreThread.state[0] = 0;
        }
        MyiApplication.playerImageUri = player.g();
        // The state may already be 0 from earlier steps, not only from the reset above.
        if (owner.owner.restoreThread.state[0] == 0) {
            new AccountSyncThread(this).start();
        }
    }
}
