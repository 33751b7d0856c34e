// Stand-in for javax.sound.midi's MetaMessage (obfuscated MIDI API).
package d.a.b.a.a;

public class c_2 extends i {
    private final int type;

    c_2(int type, byte[] data) {
        super(data);
        this.type = type;
    }

    /** getType, e.g. 0x51 tempo */
    public int a() {
        return type;
    }

    /** getData: a copy of the message's data bytes */
    public byte[] b() {
        return data.clone();
    }
}
