/*
 * Registers sound codes for Robolectric tests and reports the SoundPool id that RecordingSoundPool
 * handed out for each one, read from its load counter just after each call. It then clears the
 * play log and sets up MyiApplication's activities if there are none.
 */
package com.prirara.guitar.pianofuns;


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
            // Codes below 109 use music2/m<code>.mp3 and the rest use .ogg; 60 gives
            // music2/m60.mp3 and 401 gives music2/m401.ogg.
            android.support.constraint.c_2.a(code, "music2/m" + code + (code < 109 ? ".mp3" : ".ogg"));
            // The counter is read after each code, so a code that caused no load would report the
            // previous code's id.
            ids.put(code, RecordingSoundPool.loaded);
        }
        RecordingSoundPool.played.clear();
        if (MyiApplication.getActivities() == null) {
            MyiApplication.initActivities();
        }
        return ids;
    }
}
