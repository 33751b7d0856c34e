/*
 * Starts the activity described by ActivityListview.nextIntent for a result with request code 0,
 * so the list gets its result back.
 */
package com.prirara.guitar.pianofuns;

final class DelayedPracticeStart implements Runnable {

    private ActivityListview activity;

    DelayedPracticeStart(ActivityListview ActivityListview) {
        activity = ActivityListview;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(activity.nextIntent, 0);
    }
}
