/*
 * Stand-in for the MaterialDesign library's LayoutRipple (com.gc.materialdesign), which no package
 * registry serves. A clickable layout holding its children.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LayoutRipple extends android.widget.RelativeLayout {

	private final Ripple ripple = new Ripple(this);

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRippleSpeed(int speed) {
		ripple.setSpeed(speed);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ripple.onTouch(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ripple.draw(canvas);
	}
}
