// Stand-in for javax.sound.midi's MidiSystem (obfuscated MIDI API): reads Standard MIDI Files.
package d.a.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class j {

    private j() {
    }

    /** getSequence: parses a Standard MIDI File (format 0, 1 or 2); b_2 if it is not one. */
    public static n a(InputStream in) throws b_2, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int r; (r = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, r);
        }
        return new Parser(out.toByteArray()).parse();
    }

    /** getSequencer */
    public static o b() throws k {
        // Always returns a new sequencer and never throws k, unlike javax.sound.midi, whose
        // getSequencer throws MidiUnavailableException when no sequencer is available.
        return new o();
    }

    private static final class Parser {
        private final byte[] d;
        private int pos;
        private int end;

        Parser(byte[] data) {
            d = data;
            end = data.length;
        }

        n parse() throws b_2 {
            if (end < 14 || !chunkId("MThd")) {
                throw new b_2("Not a Standard MIDI File: no MThd header");
            }
            pos = 4;
            int headerLength = int32();
            if (headerLength < 6) {
                throw new b_2("MThd chunk too short: " + headerLength);
            }
            int format = int16();
            int trackCount = int16();
            int division = int16();
            if (format > 2) {
                throw new b_2("Unknown MIDI file format " + format);
            }
            pos = 8 + headerLength;
            // For SMPTE timing only the ticks-per-frame low byte is kept and the frame rate in the
            // high byte is dropped, while javax.sound.midi's Sequence also keeps the frame rate as
            // its division type.
            int resolution = (division & 0x8000) != 0 ? division & 0xFF : division;
            List<v> tracks = new ArrayList<>();
            while (tracks.size() < trackCount && pos + 8 <= d.length) {
                boolean isTrack = chunkId("MTrk");
                pos += 4;
                int length = int32();
                if (length < 0 || pos + length > d.length) {
                    throw new b_2("Chunk runs past the end of the file");
                }
                int next = pos + length;
                if (isTrack) {
                    end = next;
                    tracks.add(track());
                    end = d.length;
                }
                pos = next;
            }
            if (tracks.size() < trackCount) {
                throw new b_2("File holds " + tracks.size() + " of " + trackCount + " tracks");
            }
            return new n(resolution, tracks.toArray(new v[0]));
        }

        private v track() throws b_2 {
            v track = new v();
            long tick = 0;
            int runningStatus = 0;
            while (pos < end) {
                tick += varLength();
                int status = u8();
                if (status < 0x80) {
                    if (runningStatus == 0) {
                        throw new b_2("Data byte without a status at tick " + tick);
                    }
                    status = runningStatus;
                    pos--;
                }
                if (status == 0xFF) {
                    int type = u8();
                    byte[] data = bytes(varLength());
                    track.events.add(new g(new c_2(type, data), tick));
                    // A track chunk with no end-of-track meta event is returned without one, while
                    // a javax.sound.midi Track always ends with one.
                    if (type == 0x2F) {
                        break;
                    }
                } else if (status == 0xF0 || status == 0xF7) {
                    byte[] body = bytes(varLength());
                    byte[] data = new byte[body.length + 1];
                    data[0] = (byte) status;
                    System.arraycopy(body, 0, data, 1, body.length);
                    track.events.add(new g(new i(data), tick));
                } else if (status < 0xF0) {
                    runningStatus = status;
                    int command = status & 0xF0;
                    int data1 = u8();
                    int data2 = command == 0xC0 || command == 0xD0 ? 0 : u8();
                    track.events.add(new g(new q(status, data1, data2), tick));
                } else {
                    throw new b_2("Unexpected status byte " + status + " at tick " + tick);
                }
            }
            return track;
        }

        private boolean chunkId(String id) {
            for (int k = 0; k < 4; k++) {
                if (d[pos + k] != id.charAt(k)) {
                    return false;
                }
            }
            return true;
        }

        private int u8() throws b_2 {
            if (pos >= end) {
                throw new b_2("Unexpected end of MIDI data");
            }
            return d[pos++] & 0xFF;
        }

        private int int16() throws b_2 {
            return (u8() << 8) | u8();
        }

        private int int32() throws b_2 {
            return (int16() << 16) | int16();
        }

        private int varLength() throws b_2 {
            int value = 0;
            for (int k = 0; k < 4; k++) {
                int b = u8();
                value = (value << 7) | (b & 0x7F);
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new b_2("Variable-length quantity longer than 4 bytes");
        }

        private byte[] bytes(int count) throws b_2 {
            if (count < 0 || pos + count > end) {
                throw new b_2("Unexpected end of MIDI data");
            }
            byte[] out = new byte[count];
            System.arraycopy(d, pos, out, 0, count);
            pos += count;
            return out;
        }
    }
}
