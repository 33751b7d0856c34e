// Stand-in for the USB-MIDI driver's base activity: no USB device is ever found; tests report one.
package d.a.a.a.a;

import android.app.Activity;

public abstract class a_2 extends Activity implements h {

    /** For tests: a MIDI input device was attached; the activity's d.a.a.a.c.b_2 callback hears it. */
    public final void reportAttached(d.a.a.a.b.f device) {
        if (this instanceof d.a.a.a.c.b_2) {
            ((d.a.a.a.c.b_2) this).a(device);
        }
    }

    /** For tests: the MIDI input device was detached. */
    public final void reportDetached(d.a.a.a.b.f device) {
        if (this instanceof d.a.a.a.c.b_2) {
            ((d.a.a.a.c.b_2) this).b(device);
        }
    }

    /** For tests: a MIDI output device was attached; the activity's d.a.a.a.c.c_2 callback hears it. */
    public final void reportAttached(d.a.a.a.b.h device) {
        if (this instanceof d.a.a.a.c.c_2) {
            ((d.a.a.a.c.c_2) this).a(device);
        }
    }

    /** For tests: the MIDI output device was detached. */
    public final void reportDetached(d.a.a.a.b.h device) {
        if (this instanceof d.a.a.a.c.c_2) {
            ((d.a.a.a.c.c_2) this).b(device);
        }
    }
}
