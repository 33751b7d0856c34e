// Stand-in for the SF2 software synthesizer: sounds nothing; keeps the last messages its receiver is sent.
package c.a.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

import d.a.b.a.a.h;
import d.a.b.a.a.i;
import d.a.b.a.a.k;
import d.a.b.a.a.m;

public class dh {
    private static final int KEPT = 1000;

    /** The last messages sent to the receiver (oldest first), for tests to read. */
    public final List<i> received = new ArrayList<>();

    private final Channel[] channels = new Channel[16];

    public dh() {
        for (int c = 0; c < channels.length; c++) {
            channels[c] = new Channel();
        }
    }

    /** open */
    public void j() throws k {
    }

    /** loadAllInstruments */
    public boolean a(bn soundbank) {
        return true;
    }

    /** getChannels: 16 channels */
    public h[] h() {
        return channels.clone();
    }

    /** getReceiver */
    public m l() throws k {
        return new m() {
            @Override
            public void a(i message, long timeStamp) {
                synchronized (received) {
                    if (received.size() == KEPT) {
                        received.remove(0);
                    }
                    received.add(message);
                }
            }

            @Override
            public void a() {
            }
        };
    }

    /** close */
    public void k() {
    }

    private static final class Channel implements h {
        int program;

        @Override
        public void b(int program) {
            this.program = program;
        }
    }
}
