/*
 * RecordingTask creates one per loop pass and appends it to the recorder's chunk list.
 */
package app.audio.fft;

final class RecordedChunk {

	RecordedChunk(AudioRecorder recorder) {
	}
}
