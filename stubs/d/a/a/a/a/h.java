// Stand-in for the USB-MIDI driver's connection-state listener: b() a device is connected, a() none is.
package d.a.a.a.a;

public interface h {
    /** No MIDI device is connected. */
    void a();

    /** A MIDI device is connected. */
    void b();
}
