/*
 * Background thread that, when run, follows its listener's owner chain up to the restoring
 * activity and starts an AWSUtilLoadThread for that activity.
 */
package com.prirara.guitar.pianofuns;

import com.amazonaws.mobile.util.AWSUtilLoadThread;

final class AccountSyncThread extends Thread {
    private PlayerLoadedListener owner;

    AccountSyncThread(PlayerLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();
        new AWSUtilLoadThread(owner.owner.owner.restoreThread.activity).start();
    }
}
