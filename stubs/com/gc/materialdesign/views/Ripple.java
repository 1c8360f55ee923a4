/*
 * Stand-in for the MaterialDesign library (com.gc.materialdesign), which no package registry
 * serves. Only the members the app calls are here: a circle that grows from the touch point by
 * the ripple speed on every frame until it covers the view.
 */
package com.gc.materialdesign.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

class Ripple {

	private final View view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float speed = 10;
	private float x, y, radius = -1;

	Ripple(View view) {
		this.view = view;
		paint.setColor(0x40000000);
		view.setClickable(true);
		view.setWillNotDraw(false);
	}

	void setSpeed(int speed) {
		this.speed = speed;
	}

	void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			radius = 0;
			view.invalidate();
		}
	}

	void draw(Canvas canvas) {
		if (radius < 0) {
			return;
		}
		canvas.drawCircle(x, y, radius, paint);
		radius += speed;
		if (radius > Math.hypot(view.getWidth(), view.getHeight())) {
			radius = -1;
		}
		view.invalidate();
	}
}
