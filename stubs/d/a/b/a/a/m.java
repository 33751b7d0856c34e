// Stand-in for javax.sound.midi's Receiver (obfuscated MIDI API).
package d.a.b.a.a;

public interface m {
    /** send(message, timeStamp); -1 means now */
    void a(i message, long timeStamp);

    /** close */
    void a();
}
