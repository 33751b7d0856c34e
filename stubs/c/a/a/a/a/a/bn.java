// Stand-in for the SF2 synthesizer's SoundFont 2 soundbank: reads the font's bytes and keeps nothing.
package c.a.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;

public class bn {

    public bn(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        while (in.read(buffer) != -1) {
        }
        in.close();
    }
}
