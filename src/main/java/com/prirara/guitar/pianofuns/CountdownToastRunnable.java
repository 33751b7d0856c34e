/*
 * Runs on the UI thread and shows the current count as a toast with a transparent background, then
 * hands the toast to ToastRepeater to repeat every 1000 ms.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;
import android.widget.Toast;

import com.prirara.guitar.pianofuns.util.ToastRepeater;

final class CountdownToastRunnable implements Runnable {
    private CountdownRunnable owner;
    private ToastRepeater toastHelper;

    CountdownToastRunnable(CountdownRunnable owner, ToastRepeater toastHelper) {
        this.owner = owner;
        this.toastHelper = toastHelper;
    }

    @Override
    public final void run() {
        // The post-decrement shows the count before lowering it: a count of 3 displays "3" and
        // leaves 2. Duration 1 is Toast.LENGTH_LONG.
        Toast makeText = Toast.makeText(owner.activity, String.valueOf(owner.countdown[0]--), 1);
        View view = makeText.getView();
        view.setBackgroundResource(android.R.color.transparent);
        makeText.setView(view);
        this.toastHelper.showRepeatedly(makeText, 1000);
    }
}
