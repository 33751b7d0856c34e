/*
 * Starts ActivityListview.nextIntent with plain startActivity, so unlike the delayed start that
 * asks for a result, nothing comes back.
 */
package com.prirara.guitar.pianofuns;

final class DelayedWaterfallStart implements Runnable {

    private ActivityListview activity;

    DelayedWaterfallStart(ActivityListview ActivityListview) {
        activity = ActivityListview;
    }

    @Override
    public final void run() {
        activity.startActivity(activity.nextIntent);
    }
}
