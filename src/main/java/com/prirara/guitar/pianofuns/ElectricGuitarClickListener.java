/*
 * Handles a tap on a row's electric-guitar button, mirroring the classical button but with its own
 * purchase flag, dialog text and sound font. A purchase-locked row opens a dialog whose confirm
 * button is an ElectricBuyConfirmListener. An unlocked row, whose st value equals
 * CryptoUtil.encryptSecondary(), sets the Modern Guitar font, selects the song and loads it. Any
 * other row is passed to SongListAdapter.unlockSong to pay its star cost.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

final class ElectricGuitarClickListener implements View.OnClickListener {
    /**
     * Read by ElectricBuyConfirmListener to reach the activity.
     */
    final SongListAdapter adapter;
    /**
     * Row position from getView; indexes stringList3 and the other per-row arrays.
     */
    private int position;

    ElectricGuitarClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog appears only for position 3 and above while electronicGuitarPurchased is
        // false. These are the same positions lockClockElectronic leaves locked.
        if(position>=3&&(position<=2||!MyiApplication.electronicGuitarPurchased)){
            final Dialog dialog = new Dialog(adapter.activity,R.style.CustomDialogStyle);
            Window window = dialog.getWindow();
            dialog.setCancelable(true);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            // Setting the layout on the window is what lets findViewById below find the button and
            // text views.
            window.setContentView(R.layout.buyguitar_dialog);
            dialog.setCanceledOnTouchOutside(false);
            View mView = LayoutInflater.from(adapter.activity).inflate(R.layout.buyguitar_dialog, null);
            Button btn1=(Button)window.findViewById(R.id.button_get);
            TextView textv = (TextView) window.findViewById(R.id.altercontent);
            textv.setText(adapter.activity.getResources().getString(R.string.buycontent_elecguitar));
            btn1.setOnClickListener(new ElectricBuyConfirmListener(this, dialog));
            dialog.show();
        }else{

            if(adapter.activity. stringList3[position].equals(CryptoUtil.encryptSecondary())){
                MyiApplication.soundFontName="Modern Guitar.sf2";
                SongListAdapter.selectSong(adapter, position);
                // imageUrl is read only after selectSong has rebuilt it, so the path passed
                // belongs to this row.
                adapter.activity.loadSong(3, ActivityGameListview.imageUrl);

            }else{
                // Rows that are neither purchase-locked nor unlocked cost stars; unlockSong checks
                // the balance and either unlocks or shakes the counter.
                SongListAdapter.unlockSong(adapter, position);
            }
        }

    }
}
