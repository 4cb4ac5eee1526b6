/*
 * Base activity that can finish itself on a rightward fling.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FrameActivityBase extends Activity {

	GestureDetector slideToClose;

	public Activity getActivity() {
		return this;
	}

	protected void initSlidingMenu(boolean canSlideToClose) {
		slideToClose = !canSlideToClose ? null : new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						// Closes only when the horizontal move is rightward and more than twice
						// the vertical drift; from (100,200) to (400,250), 300 > 100 closes. e1
						// can be null.
						if (e1 != null && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) * 2) {
							finish();
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without initSlidingMenu(true) the detector is null and touches dispatch normally; an
		// event the detector handles never reaches the children.
		return slideToClose != null && slideToClose.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
