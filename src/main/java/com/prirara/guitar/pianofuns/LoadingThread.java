package com.prirara.guitar.pianofuns;

final class LoadingThread extends Thread {

    private LoadingActivity activity;

    LoadingThread(LoadingActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls LoadingActivity.loadResources on this thread, not on the UI thread.
     */
    @Override
    public final void run() {
        super.run();
        LoadingActivity.loadResources(this.activity);
    }
}
