/*
 * Holds the single shared microphone reader: an Android AudioRecord at 8000 Hz, mono, 16-bit PCM,
 * plus a 256-point Hann spectrum analyzer and a list of recorded chunks. startRecording sets the
 * recording flag and a fresh chunk list before it launches RecordingTask. That task then reads
 * these package-private fields from a background thread.
 */
package app.audio.fft;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;

public final class AudioRecorder {
	
	/**
	 * singleton instance
	 */
	private static AudioRecorder instance = null;
	
	AudioRecord audioRecord;
	ArrayList<RecordedChunk> chunks = null;
	/**
	 * Samples per read. It must equal the analyzer size of 256, or SpectrumAnalyzer.analyze throws
	 * IllegalArgumentException.
	 */
	int bufferSize = 256;
	
	private RecordingTask task;
	
	/**
	 * RecordingTask keeps looping while this is true.
	 */
	boolean recording = false;
	
	SpectrumAnalyzer analyzer = new SpectrumAnalyzer(256, WindowType.HANN);				
	
	private AudioRecorder() {
		this(8000, 256);
	}

	private AudioRecorder(int samplingRate, int bufferSize) {
		int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
	}
	
	public static AudioRecorder getInstance() {
		if(instance==null) {
			// Created lazily on the first call, and that instance is reused afterwards.
			instance = new AudioRecorder();
		}
		
		return instance;
	}
	
	public final void startRecording() {
		recording = true;
		// Set before the task starts, so the background loop never appends to a null list.
		chunks = new ArrayList<RecordedChunk>();
		task = new RecordingTask(this);		
		task.execute(new Void[]{null, null, null});
	}
}
