/*
 * Receives rewarded-video callbacks for the song-list activity. A granted reward adds one star:
 * the count shown in starsLabel is incremented, stored in userPurchase, and written encrypted into
 * row 1 of table hh. The label is then updated and a +1 toast shown. A failed load only logs its
 * error code.
 */
package com.prirara.guitar.pianofuns;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

public final class RewardedAdListener implements RewardedVideoAdListener {
    private ActivityGameListview activity;
    public RewardedAdListener(ActivityGameListview activity) {
        this.activity = activity;
    }
    @Override
    public void a() {
        activity.mRewardedVideoAd.a();
    }

    @Override
    public void b() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        DebugLog.log("onRewardedVideoAdFailedToLoad-----------------" + i);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        DebugLog.log("onRewarded-----------------" );
        SQLiteDatabase database =new DatabaseHelper(activity).openDatabase();
        // The current count is read back from the label text, so the label must hold integer text
        // or Integer.valueOf throws NumberFormatException. Example: "4" becomes 5.
        int notesm = Integer.valueOf(activity.starsLabel.getText().toString());
        String no = String.valueOf(notesm+1);
        MyiApplication.userPurchase.setStars(no);
        // The whole userPurchase record is re-encrypted with encryptionKey and replaces the ut
        // column of row _id=1, the same record unlockSong writes.
        database.execSQL("update hh set ut = '"+CryptoUtil.encrypt(MyiApplication.userPurchase.toString(),MyiApplication.encryptionKey)+"' where _id=1" );
        database.close();
        MyiApplication.flagO=true;
        activity.starsLabel.setText(String.valueOf(no));
        Toast.makeText(activity.app,"+1",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void c() {
        DebugLog.log("onRewardedVideoStarted-----------------");
        // progDailog may be null. When present, it is dismissed as playback starts.
        if (activity.progDailog != null){
            activity.progDailog.dismiss();
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {

    }
}
