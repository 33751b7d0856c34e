// Stand-in for the USB-MIDI driver's input-device callbacks: a() attached, b() detached.
package d.a.a.a.c;

import d.a.a.a.b.f;

public interface b_2 {
    void a(f device);

    void b(f device);
}
