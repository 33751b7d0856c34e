// Stand-in for javax.sound.midi's MidiUnavailableException (obfuscated MIDI API).
package d.a.b.a.a;

public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
