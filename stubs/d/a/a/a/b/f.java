// Stand-in for the USB-MIDI driver's MIDI input device.
package d.a.a.a.b;

public class f {
}
