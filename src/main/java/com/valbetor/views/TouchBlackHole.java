/*
 * A view that, while touch is disabled, consumes every touch that reaches it, so the views under
 * it receive none.
 */
package com.valbetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over a view; while touch is disabled it takes every touch, so the view under it gets none.
 */
public class TouchBlackHole extends View {
	private boolean touchDisabled = false;

	public TouchBlackHole(Context context) {
		super(context);
	}

	public TouchBlackHole(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchBlackHole(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void disableTouch(boolean disable) {
		touchDisabled = disable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event; false lets it go on to the views below.
		return touchDisabled;
	}
}
