package com.prirara.guitar.pianofuns;

/**
 * Starts listView.intent for result with request code 1, reading the intent only when run.
 */
final class ListViewLaunchTask implements Runnable {

    private ActivityGameListview listView;

    ListViewLaunchTask(ActivityGameListview lV) {
        listView = lV;
    }

    @Override
    public final void run() {
        listView.startActivityForResult(listView.intent, 1);
    }

}
