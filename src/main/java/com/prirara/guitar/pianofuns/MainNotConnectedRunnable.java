/*
 * When run, sets the not-connected drawable as the background of MainCategory's status image,
 * undoing what the connected runnable shows.
 */
package com.prirara.guitar.pianofuns;

final class MainNotConnectedRunnable implements Runnable {

    private MainCategory category;

    MainNotConnectedRunnable(MainCategory category) {
        this.category = category;
    }

    @Override
    public final void run() {
        this.category.statusImage.setBackgroundResource(R.drawable.devicenotconnect);
    }
}
