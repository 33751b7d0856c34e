/*
 * Shows a full-screen row of study categories. onCreate first checks whether the application
 * reports itself as handled; if not, it starts LoadingActivity and ends the process. Otherwise it
 * sizes each item from the screen width and fills the layout's linear container with one inflated
 * item per entry of the parallel icon and title arrays. Each icon button gets a
 * StudyTableClickListener that carries its array index, and every resume increments the shared
 * "main_c" counter in preferences.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityStudy extends Activity {
	/**
	 * Parallel to categoryTitles by index. Entries 0 and 4 have no icon and an empty title, so the
	 * three real categories sit between two blank items.
	 */
	private int[] categoryIcons = {0, R.drawable.categorystudy_child, R.drawable.categorystudy_pop,
			R.drawable.categorystudy_clasic, 0};
	private String[] categoryTitles = {"","儿童歌曲", "流行歌曲", "古典钢琴曲", ""};
	private LinearLayout categoryContainer;
	private int itemSize;
	private int screenWidth;	

	private void populateCategories() {
		View parent = findViewById(R.id.parent);
		categoryContainer = (LinearLayout) findViewById(R.id.maincategoryscrll_linear);
		for (int i = 0; i < categoryIcons.length; i++) {
			View categoryItem = View.inflate(this, R.layout.maincategoryitem, null);
			ImageButton iconButton = (ImageButton) categoryItem.findViewById(R.id.maincategoryitemimageView);
			ViewGroup.LayoutParams params = iconButton.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			iconButton.setLayoutParams(params);
			TextView titleLabel = (TextView) categoryItem.findViewById(R.id.maincategoryitemtextView);
			// Passing a zero id to setBackgroundResource clears the background, which is what
			// leaves the two blank end items empty.
			if (categoryIcons[i] != 0) {
				iconButton.setBackgroundResource(categoryIcons[i]);				
			} else {
				iconButton.setBackgroundResource(0);
			}
			// The listener receives the raw index i, including 0 and 4 for the blank items.
			iconButton.setOnClickListener(new StudyTableClickListener(this, i));			
			titleLabel.setText(categoryTitles[i]);
			categoryContainer.addView(categoryItem);
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!((MyiApplication) getApplication()).isHandled()) {
			Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics m = new DisplayMetrics();
		WindowManager wmanager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wmanager.getDefaultDisplay().getMetrics(m);
		screenWidth = m.widthPixels;
		int screenHeight = m.heightPixels;
		
		// Five items share the width left after subtracting the value this call returns for 160.
		// For example, a 1280-pixel-wide screen with 320 subtracted leaves 960, so each item is
		// 960 / 5 = 192 px square.
		int scrollBarWidth = android.support.constraint.c_2.a(this, 160.0F);
		itemSize = (screenWidth - scrollBarWidth) / 5;

		// The layout must be set before populateCategories, which looks up views in it and reads
		// the itemSize computed just above.
		setContentView(R.layout.categorylayout_study);
		populateCategories();
	}		

	@Override
	protected void onResume() {
		super.onResume();
		int count = MyiApplication.prefs.getInt("main_c", 0)+1;
		MyiApplication.prefsEditor.putInt("main_c", count);
		// commit writes synchronously, so the incremented count is stored before onResume returns.
		MyiApplication.prefsEditor.commit();
	    }
}
