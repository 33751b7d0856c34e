// Stand-in for javax.sound.midi's MidiEvent (obfuscated MIDI API): a message at a tick.
package d.a.b.a.a;

public class g {
    private final i message;
    private final long tick;

    g(i message, long tick) {
        this.message = message;
        this.tick = tick;
    }

    /** getMessage */
    public i a() {
        return message;
    }

    /** getTick */
    public long b() {
        return tick;
    }
}
