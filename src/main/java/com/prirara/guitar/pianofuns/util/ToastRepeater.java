package com.prirara.guitar.pianofuns.util;

import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.Timer;

public final class ToastRepeater
{    
	// Always sends the back key through the shell "input" command.
	public static void sendKeyEvent(final int KeyCode)
	{
		try
		{
			String cmd = "input keyevent "+KeyEvent.KEYCODE_BACK;
			Runtime.getRuntime().exec(cmd);
		} catch (IOException ee)
		{
			ee.printStackTrace();
		}
	}
	
	public final void showRepeatedly(final Toast toast, final int duration)
	{
		//每3秒中执行1次
		final Timer timer = new Timer();
		// With a 3000 ms period and a cancel at 1000 ms, the show task runs only at time 0, so the
		// toast appears once and is cancelled after one second.
		timer.schedule(new ToastShowTask(this, toast), 0, 3000);
		//1秒后终止。
		new Timer().schedule(new ToastCancelTask(this, toast, timer), 1000);
	}    
}
