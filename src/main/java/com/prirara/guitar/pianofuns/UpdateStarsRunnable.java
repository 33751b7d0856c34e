/*
 * Posted by unlockSong 300 ms after a successful unlock; it replaces the temporary negative-cost
 * text in starsLabel with the remaining star count.
 */
package com.prirara.guitar.pianofuns;

class UpdateStarsRunnable implements Runnable {
    private SongListAdapter adapter;


    private int value;


    UpdateStarsRunnable(SongListAdapter adapter, int value) {
        this.adapter = adapter;

        this.value = value;
    }

    @Override
    public void run() {
        adapter.activity.starsLabel.setText(String.valueOf(value));


    }
}
