/*
 * Takes a Player from the completed task through c(). If that call throws a RuntimeException, the
 * listener returns and changes nothing. Otherwise three values from the player go into
 * MyiApplication's playerName, playerId and playerImageUri, and an AWSUtilLoadThread for the
 * category is started.
 */
package com.prirara.guitar.pianofuns;

import com.amazonaws.mobile.util.AWSUtilLoadThread;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class MainLoginCompleteListener implements OnCompleteListener<Player> {

    private MainCategory category;

    MainLoginCompleteListener(MainCategory category) {
        this.category = category;
    }

    @Override
    public final void a(Task<Player> task) {
        Player player;
        try {
            player = task.c();
        } catch (RuntimeException e) {
            // Returning here also skips starting the AWS load thread.
            return;
        }
        MyiApplication.playerName = player.c();
        MyiApplication.playerId = player.b();
        MyiApplication.playerImageUri = player.g();
        (new AWSUtilLoadThread(this.category)).start();
    }
}
