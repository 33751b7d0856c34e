package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

//用来播放点击中图片
final class TileStepHandler extends Handler {
    private ActivityPianoDrop dd;

    TileStepHandler(ActivityPianoDrop a_dd) {
        this.dd=a_dd;
    }

    /**
     * Each message must carry the same OverlayView. endX steps through boomDrawables indexes 0
     * to 4, one per message, and the message that finds endX at 5 removes the view.
     */
    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView cd=(OverlayView)msg.obj;
        if(cd.endX==5){
            //结束动画
            dd.gameLayout.removeView(cd);
        }else{
            //换一个drawable
            dd.setBackgroundCompat(cd, MyiApplication.boomDrawables.get(cd.endX++));
        }
    }
}
