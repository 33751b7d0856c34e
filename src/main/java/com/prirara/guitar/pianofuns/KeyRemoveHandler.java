package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class KeyRemoveHandler extends Handler {
  private Acclerator_FulledSYNCActivity fsa;
  KeyRemoveHandler(final Acclerator_FulledSYNCActivity fsa) {
    this.fsa = fsa;
  }
  /**
   * Removes the OverlayView carried in msg.obj from the game layer. msg.obj must be an
   * OverlayView, or the cast throws.
   */
  public final void handleMessage(final Message msg){
      super.handleMessage(msg);
      final OverlayView nv = (OverlayView) msg.obj;
      fsa.gameLayer.removeView(nv);
      nv.destroyDrawingCache();
  }
}
