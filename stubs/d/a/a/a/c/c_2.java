// Stand-in for the USB-MIDI driver's output-device callbacks: a() attached, b() detached.
package d.a.a.a.c;

import d.a.a.a.b.h;

public interface c_2 {
    void a(h device);

    void b(h device);
}
