/*
 * Ignores every click and keeps nothing from the list screen passed in.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(ChildrenShowActivityListview listView) {
		
	}
	
	public final void onClick(View view) {	
	
	}
}
