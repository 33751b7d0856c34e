// Stand-in for javax.sound.midi's InvalidMidiDataException (obfuscated MIDI API).
package d.a.b.a.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
