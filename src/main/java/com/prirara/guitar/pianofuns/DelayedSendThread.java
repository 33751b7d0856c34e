/*
 * Worker thread that plays one note index at velocity 120 through midiPlayer. It then posts a
 * PacketSendRunnable on mainHandler, which sends the matching note-off one second later.
 */
package com.prirara.guitar.pianofuns;

final class DelayedSendThread extends Thread {
    final ActivityGuitarDrop activity;
    private int index;

    DelayedSendThread(ActivityGuitarDrop activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // MIDI note on (0x90), velocity 120
            d.a.b.a.a.q grabPacket = new d.a.b.a.a.q();
            grabPacket.a(144, 0, this.index, 120);
            this.activity.midiPlayer.a(grabPacket, -1);
            this.activity.mainHandler.postDelayed(new PacketSendRunnable(this, this.index), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
