/*
 * A base view for a spinner wheel that keeps the current index and a pixel scrollingOffset;
 * subclasses supply the item size, the touch position along the axis and the drawing of one item.
 * onTouchEvent turns drag distances into doScroll calls, which step the current item once per item
 * size and keep the remainder as an offset. onDraw asks the adapter for views around the current
 * item and passes each one, with its pixel offset, to drawItem. Item views are cached per slot and
 * dropped whenever the adapter is replaced or reports a data change.
 */
package com.valbetor.libraries.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.valbetor.libraries.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of adapter items, the current one in the middle. A drag moves the items with the
 * finger and the current item by one for every item size dragged; the wheel settles on the
 * current item when the finger is lifted.
 */
public abstract class AbstractWheel extends View {

	/**
	 * onDraw draws one more slot on each side than this, so items sliding in during a drag are
	 * already painted.
	 */
	protected static final int VISIBLE_ITEMS = 5;

	protected WheelViewAdapter viewAdapter;
	protected int currentItem;
	/**
	 * Pixel shift of all items from their rest positions during a drag; doScroll keeps it within
	 * one item size either way, and it is reset to 0 on release.
	 */
	protected int scrollingOffset;

	private boolean isScrollingPerformed;
	private float lastTouchPosition;

	/**
	 * Passed as the parent when the adapter creates item views; it is never added to this view.
	 */
	private LinearLayout itemsLayout;
	/**
	 * Keyed by slot relative to the current item (-3..3), not by adapter index, so a cached view
	 * is reused for whichever item now sits in that slot.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Cached views may show old data, so they are all rebuilt on the next draw.
			itemViews.clear();
			invalidate();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
	}

	/** Size in pixels of one item along the wheel. */
	protected abstract int getItemDimension();

	/** Position of the event along the wheel. */
	protected abstract float getMotionEventPosition(MotionEvent event);

	/** Draws the item whose middle lies offset pixels from the wheel's middle. */
	protected abstract void drawItem(Canvas canvas, View item, int offset);

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null)
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null)
			viewAdapter.registerDataSetObserver(dataObserver);
		itemViews.clear();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Indexes outside the adapter are moved to its first or last item.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		// Clamps to the adapter range; with 10 items, 12 becomes 9 and -2 becomes 0.
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		if (index == currentItem)
			return;
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null)
			return false;
		float position = getMotionEventPosition(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchPosition = position;
			ViewParent parent = getParent();
			// Stops a scrolling parent from taking over the gesture once the drag starts.
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Truncated to whole pixels; lastTouchPosition only advances by the whole part, so
			// sub-pixel moves add up until they reach a full pixel.
			int distance = (int) (position - lastTouchPosition);
			if (distance == 0)
				break;
			lastTouchPosition += distance;
			// Listeners hear onScrollingStarted once, on the first move that actually shifts the
			// wheel.
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(this);
			}
			doScroll(distance);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap without movement notifies no one; resetting the offset snaps the wheel onto
			// the current item.
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				scrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			}
			break;
		}
		// DOWN must be consumed too, or the following MOVE and UP events would not reach this
		// view.
		return true;
	}

	/**
	 * Dragging towards higher positions brings the earlier items to the middle.
	 */
	private void doScroll(int distance) {
		// At least 1, so the division below cannot be by zero before the view has a width.
		int size = Math.max(1, getItemDimension());
		scrollingOffset += distance;
		// Example: size 40, current 5, offset 0, drag +50 gives offset 50, round(1.25) = 1, so
		// target 4, and the next line sets the offset to 50 + (4 - 5) * 40 = 10.
		int target = currentItem - Math.round((float) scrollingOffset / size);
		target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
		scrollingOffset += (target - currentItem) * size;
		// At either end the clamped target leaves the extra drag in the offset, and this caps it:
		// at item 0 a +100 drag with size 40 gives target -3, clamped to 0, and offset 100 is
		// capped to 40.
		scrollingOffset = Math.max(-size, Math.min(size, scrollingOffset));
		setCurrentItem(target);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null)
			return;
		int size = getItemDimension();
		// With five visible items this is 3, so slots -3 through 3 are drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int slot = -half; slot <= half; slot++) {
			int index = currentItem + slot;
			View item;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				item = viewAdapter.getItem(index, itemViews.get(slot), itemsLayout);
				itemViews.put(slot, item);
			} else {
				// Slots past either end get the adapter's empty item; a null result leaves the
				// slot blank.
				item = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (item != null)
				drawItem(canvas, item, slot * size + scrollingOffset);
		}
	}
}
