// Stand-in for javax.sound.midi's MidiMessage (obfuscated MIDI API): the raw bytes of one message.
package d.a.b.a.a;

public class i {
    byte[] data;

    i(byte[] data) {
        this.data = data;
    }
}
