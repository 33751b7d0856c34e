// Stand-in for javax.sound.midi's ShortMessage (obfuscated MIDI API): a channel message.
package d.a.b.a.a;

public class q extends i {

    /** A note-on on channel 0, note 64, velocity 127, until a(...) sets another. */
    public q() {
        this(0x90, 64, 127);
    }

    q(int status, int data1, int data2) {
        super(new byte[] {(byte) status, (byte) data1, (byte) data2});
    }

    /** setMessage(command, channel, data1, data2) */
    public void a(int command, int channel, int data1, int data2) throws b_2 {
        if (command >= 0xF0 || command < 0x80) {
            throw new b_2("Invalid command for a channel message: " + command);
        }
        if ((channel & 0xFFFFFFF0) != 0) {
            throw new b_2("Channel out of range: " + channel);
        }
        boolean oneDataByte = (command & 0xF0) == 0xC0 || (command & 0xF0) == 0xD0;
        if (data1 < 0 || data1 > 127 || (!oneDataByte && (data2 < 0 || data2 > 127))) {
            throw new b_2("Data byte out of range: " + data1 + ", " + data2);
        }
        data = new byte[] {(byte) ((command & 0xF0) | channel), (byte) data1, (byte) (oneDataByte ? 0 : data2)};
    }

    /** getCommand: the status without the channel, e.g. 144 note-on, 128 note-off. */
    public int a() {
        return data[0] & 0xF0;
    }

    /** getData1 */
    public int b() {
        return data[1] & 0xFF;
    }

    /** getData2 */
    public int f() {
        return data[2] & 0xFF;
    }
}
