// Stand-in for javax.sound.midi's MidiChannel (obfuscated MIDI API).
package d.a.b.a.a;

public interface h {
    /** programChange */
    void b(int program);
}
