/*
 * A horizontal wheel: the item width is the padded width split into VISIBLE_ITEMS, touch positions
 * are x coordinates, and each item is measured to that width and the padded height, then drawn at
 * the middle plus its offset. onDraw paints the band behind the middle slot before the base class
 * draws the items, so the items appear over the band.
 */
package com.valbetor.libraries.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel laid out from left to right, showing VISIBLE_ITEMS items across its width; the middle
 * one is the current item and is shaded.
 */
public class WheelHorizontalView extends AbstractWheel {

	private Paint centrePaint = new Paint();

	public WheelHorizontalView(Context context) {
		this(context, null);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		centrePaint.setColor(0x22000000);
	}

	@Override
	protected int getItemDimension() {
		// Example: width 500 with 10 px padding each side gives 480 / 5 = 96; the remainder of the
		// integer division goes unused.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / VISIBLE_ITEMS;
	}

	@Override
	protected float getMotionEventPosition(MotionEvent event) {
		return event.getX();
	}

	/**
	 * Without an exact height the wheel is as high as its first item.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The first item is measured with up to a fifth of the width and no height limit; AT_MOST
		// caps the result at the offered height, and UNSPECIFIED takes it as it is.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// A new view with no parent is built just for measuring.
			View item = viewAdapter.getItem(0, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(width / VISIBLE_ITEMS,
					MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			int wanted = item.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math
					.min(height, wanted) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = getItemDimension();
		// Left edge of the middle slot: the padded left plus half the space left over after one
		// item; width 500, padding 10 each side and size 96 give 10 + (480 - 96) / 2 = 202.
		int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		canvas.drawRect(left, 0, left + size, getHeight(), centrePaint);
		super.onDraw(canvas);
	}

	@Override
	protected void drawItem(Canvas canvas, View item, int offset) {
		int size = getItemDimension();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before the first layout the width is 0, so nothing is drawn.
		if (size <= 0 || height <= 0)
			return;
		item.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The item is laid out at the origin; the canvas translation below puts it in place.
		item.layout(0, 0, size, height);
		// Saving and restoring keeps this translation from shifting the next item drawn.
		canvas.save();
		canvas.translate(getPaddingLeft() + (getWidth() - getPaddingLeft()
				- getPaddingRight() - size) / 2 + offset, getPaddingTop());
		item.draw(canvas);
		canvas.restore();
	}
}
