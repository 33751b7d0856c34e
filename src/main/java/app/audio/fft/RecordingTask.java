/*
 * Runs on an AsyncTask background thread and repeats one capture cycle while the recorder's
 * recording flag stays true. Each cycle reads one buffer, scales it to doubles, analyzes the
 * spectrum and appends a chunk.
 */
package app.audio.fft;

import android.os.AsyncTask;

final class RecordingTask extends AsyncTask {
    private AudioRecorder recorder;

    RecordingTask(AudioRecorder parent) {
        super();

        recorder = parent;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        int read;
        short[] buffer;
        double[] samples;
        RecordedChunk chunk;

        while(recorder.recording) {
            buffer = new short[recorder.bufferSize];
            samples = new double[recorder.bufferSize];
            chunk = new RecordedChunk(recorder);

            System.currentTimeMillis();
            // The recorder is started and stopped around every read, so each buffer is a separate
            // capture.
            recorder.audioRecord.startRecording();
            read = recorder.audioRecord.read(buffer, 0, recorder.bufferSize);
            recorder.audioRecord.stop();

            for (int i = 0; i < recorder.bufferSize && i < read; i++) {
                // Dividing by 32768 maps -32768 to -1.0 and 32767 to about 0.99997. Entries past
                // read stay 0.0, and so do all of them when read is a negative error code.
                samples[i] = buffer[i] / 32768.0; // normalize
            }            
            
            recorder.analyzer.analyze(samples);
            
            System.currentTimeMillis();
            
            recorder.chunks.add(chunk);        
        }

        return null;
    }
}
