/*
 * Copies the signed-in player's name, id and image into MyiApplication statics. When no stored
 * purchase user id exists, or it matches the new player id, it refreshes the player display and
 * goes on to preparePurchase.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs after sign-in. If a stored user id differs from playerId, it resets rt in table hh and
 * restarts through LoadingActivity.
 */
final class SignInCompleteListener implements OnCompleteListener<Player> {

    private ActivityGameListview activity;

    SignInCompleteListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Player> task) {
        Player player = task.c();
        MyiApplication.playerName = player.c();
        MyiApplication.playerId = player.b();
        if (new DatabaseHelper(activity).readInappPurchase().getUserId() != "") {
            if (!MyiApplication.userPurchase.getUserId().equals(MyiApplication.playerId)) {
                Toast.makeText(activity.app, activity.getResources().getString(R.string.restart), Toast.LENGTH_LONG).show();

                // The update is written and the database closed before the process is killed, so
                // the change is already on disk when LoadingActivity runs.
                SQLiteDatabase db = new DatabaseHelper(activity).openDatabase();
                db.execSQL("update hh set rt = 0 where _id= 1");
                db.close();
                Intent intent = new Intent(activity.getApplicationContext(), LoadingActivity.class);
                // NEW_TASK is needed because the intent is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
                activity.finish();
                // Nothing after this call runs, so a player change skips showPlayerInfo and
                // preparePurchase.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        MyiApplication.playerImageUri = player.g();
        ActivityGameListview.showPlayerInfo(activity);
        ActivityGameListview.preparePurchase(activity);
    }
}
