/*
 * Reads the touched view's id and action, then returns false, leaving every touch event
 * unconsumed.
 */
package com.aldetro.activity;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int id = view.getId();
		int action = event.getAction();

		return false;
	}
}
