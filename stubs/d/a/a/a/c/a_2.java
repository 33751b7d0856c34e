// Stand-in for the USB-MIDI driver's driver-status callback (never called by the stand-in).
package d.a.a.a.c;

public interface a_2 {
    void a(int status);
}
