/*
 * Stand-in for the MaterialDesign library's ButtonFloat (com.gc.materialdesign), which no package
 * registry serves. A round floating button showing its icon (android:src).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ButtonFloat extends android.widget.ImageButton {

	private final Ripple ripple = new Ripple(this);

	public ButtonFloat(Context context, AttributeSet attrs) {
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
