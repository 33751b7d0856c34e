package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

//移除某个子view
final class ViewCleanupHandler extends Handler {
    private ActivityPianoDrop dd;

    ViewCleanupHandler(ActivityPianoDrop ddd) {
        dd=ddd;
    }

    /**
     * msg.obj must be a OverlayView. It leaves gameLayout without its animation being cleared,
     * then its drawing cache is freed.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView ft = (OverlayView) msg.obj;
        dd.gameLayout.removeView(ft);
        ft.destroyDrawingCache();
    }
}
