/*
 * On any uncaught exception, it sets an AlarmManager alarm one second ahead for the application's
 * pending intent and finishes every activity returned by getActivities. It then kills its own
 * process, so the alarm fires after the process is gone.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import java.util.Iterator;

final class RestartOnCrashHandler implements Thread.UncaughtExceptionHandler {
    private MyiApplication application;

    RestartOnCrashHandler(MyiApplication application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        ((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000, application.pendingIntent);
        Iterator<Activity> it = MyiApplication.getActivities().iterator();
        while (it.hasNext()) {
            it.next().finish();
        }
        // Killing the process ends the crashed state at once; the alarm was set first so it
        // survives the kill.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
