/*
 * Handler that accepts messages and does nothing further with them; its constructor ignores the
 * activity it is given.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class NoopHandler extends Handler {
  NoopHandler(final Acclerator_FulledSYNCActivity fsa) {
  }
  public final void handleMessage(final Message msg){
      super.handleMessage(msg);
  }
}
