// Stand-in for javax.sound.midi's Sequence (obfuscated MIDI API): a parsed MIDI file.
package d.a.b.a.a;

public class n {
    private final int resolution;
    private final v[] tracks;

    n(int resolution, v[] tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    /** getResolution: ticks per quarter note (per frame for SMPTE timing) */
    public int b() {
        return resolution;
    }

    /** getTracks */
    public v[] c() {
        return tracks.clone();
    }
}
