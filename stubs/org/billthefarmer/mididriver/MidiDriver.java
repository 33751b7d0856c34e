// Stand-in for billthefarmer's MidiDriver (native MIDI synth): sounds nothing, keeps the last messages written.
package org.billthefarmer.mididriver;

import java.util.ArrayList;
import java.util.List;

public class MidiDriver {
    private static final int KEPT = 1000;

    /** The last messages written (oldest first), for tests to read. */
    public final List<byte[]> written = new ArrayList<>();

    private OnMidiStartListener listener;

    public void setOnMidiStartListener(OnMidiStartListener listener) {
        this.listener = listener;
    }

    /** start: tells the listener the driver is ready. */
    public void a() {
        if (listener != null) {
            listener.onMidiStart();
        }
    }

    /** stop */
    public void b() {
    }

    public void config() {
    }

    public void write(byte[] message) {
        synchronized (written) {
            if (written.size() == KEPT) {
                written.remove(0);
            }
            written.add(message.clone());
        }
    }

    public interface OnMidiStartListener {
        void onMidiStart();
    }
}
