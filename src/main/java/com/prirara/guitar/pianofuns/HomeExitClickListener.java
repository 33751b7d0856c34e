/*
 * Click handler that leaves the app: on newer platform levels it opens the home screen and ends
 * the process, and on older ones it asks ActivityManager to restart the package.
 */
package com.prirara.guitar.pianofuns;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

final class HomeExitClickListener implements View.OnClickListener {
    
    private ShowTimeActivity activity;

    HomeExitClickListener(ShowTimeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

        // ECLAIR_MR1 is API level 7, so this branch runs on API 8 and above.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The home intent is started first, and then System.exit ends the whole process, not
            // just this activity.
            System.exit(0);
        } else {
            ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.restartPackage(activity.getPackageName());
        }
    }

}
