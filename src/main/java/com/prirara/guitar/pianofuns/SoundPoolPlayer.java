/*
 * Plays one SoundPool sound. indexAt uses its argument as both volumes, with priority 1 and one
 * repeat, and returns the new stream ID. setOffset plays the sound once at priority 0, with
 * offsetSecs as the volume.
 */
package com.prirara.guitar.pianofuns;

import android.media.SoundPool;

public final class SoundPoolPlayer implements PositionMapper {
	private SoundPool soundPool;
	private int streamId;

	public SoundPoolPlayer(final SoundPool soundPool, final int streamId) {
		this.streamId = streamId;
		this.soundPool = soundPool;
	}

	@Override
	public final int indexAt(final float volume) {
		return soundPool.play(streamId, volume, volume, 1, 1, 1);
	}

	@Override
	public final void setOffset(final float offsetSecs) {
		soundPool.play(streamId, offsetSecs, offsetSecs, 0, 0, 1);
	}
}
