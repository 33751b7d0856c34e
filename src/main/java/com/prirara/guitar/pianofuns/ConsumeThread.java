/*
 * Background loop, started by ConsumeClickListener, that passes every stored purchase key in turn
 * to the activity's purchase flow.
 */
package com.prirara.guitar.pianofuns;

import java.util.Iterator;
import java.util.Set;

/**
 * Walks every key of MyiApplication.stringMap, setting it as the activity's purchaseId and then
 * calling preparePurchase.
 */
final class ConsumeThread extends Thread {

    private ConsumeClickListener clickListener;

    ConsumeThread(ConsumeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        super.run();
        Set<String> purchases = MyiApplication.stringMap.keySet();
        Iterator<String> iterator = purchases.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // The 10000 ms pause comes before each key. With three keys, the first
                // preparePurchase runs after about 10 s and the last after about 30 s. An
                // interruption only cuts short that one wait.
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            clickListener.activity.purchaseId = key;
            DebugLog.log("start consum  key==== " + key);
            ActivityGameListview.preparePurchase(clickListener.activity);
        }
    }
}
