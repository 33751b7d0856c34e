// Stand-in for javax.sound.midi's Track (obfuscated MIDI API): the events of one track in file order.
package d.a.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class v {
    final List<g> events = new ArrayList<>();

    v() {
    }

    /** size */
    public int a() {
        return events.size();
    }

    /** get(index) */
    public g a(int index) {
        return events.get(index);
    }
}
