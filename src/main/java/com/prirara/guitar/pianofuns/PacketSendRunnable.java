/*
 * Sends a note-off with velocity 0 for one note index through midiPlayer, which it reaches via its
 * DelayedSendThread. That thread posts it one second after the note-on.
 */
package com.prirara.guitar.pianofuns;

final class PacketSendRunnable implements Runnable {
    private DelayedSendThread thread;
    private int index;

    PacketSendRunnable(DelayedSendThread thread, int index) {
        this.thread = thread;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            // MIDI note off (0x80)
            d.a.b.a.a.q twiddlePacket = new d.a.b.a.a.q();
            twiddlePacket.a(128, 0, this.index, 0);
            this.thread.activity.midiPlayer.a(twiddlePacket, -1);
        } catch (d.a.b.a.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
