package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Opened by the operation button of ShowTimeActivity. Its one button plays the childrensongs row
 * with _id 7 in Activity_try.
 */
public class OperationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_operation);
        findViewById(R.id.operation_play).setOnClickListener(new SongPlayClickListener2(this));
    }
}
