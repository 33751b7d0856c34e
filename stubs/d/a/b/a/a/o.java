// Stand-in for javax.sound.midi's Sequencer (obfuscated MIDI API): opens and closes, plays nothing.
package d.a.b.a.a;

public class o {
    o() {
    }

    /** open */
    public void j() throws k {
    }

    /** close */
    public void k() {
    }
}
