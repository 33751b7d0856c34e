package com.prirara.guitar.pianofuns;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: SoundPool loads from asset descriptors get ids 1, 2, 3... in load order (the
 * framework's native loader answers 0 for all under Robolectric), and every play is recorded.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    static int loaded;
    static final List<Integer> played = new ArrayList<Integer>();

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        return ++loaded;
    }

    @Implementation
    protected int play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        played.add(soundId);
        return 1;
    }
}
