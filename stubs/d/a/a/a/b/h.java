// Stand-in for the USB-MIDI driver's MIDI output device.
package d.a.a.a.b;

public class h {
}
