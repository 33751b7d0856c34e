package com.prirara.guitar.pianofuns;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Loads sound slots the way LoadingActivity does and says which SoundPool id each code got. */
final class SoundTestSupport {
    private SoundTestSupport() {
    }

    static Map<Integer, Integer> load(int... codes) {
        new android.support.constraint.c_2(RuntimeEnvironment.getApplication());
        Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
        for (int code : codes) {
            android.support.constraint.c_2.a(code, "music2/m" + code + (code < 109 ? ".mp3" : ".ogg"));
            ids.put(code, RecordingSoundPool.loaded);
        }
        RecordingSoundPool.played.clear();
        if (MyiApplication.getActivities() == null) {
            MyiApplication.initActivities();
        }
        return ids;
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
