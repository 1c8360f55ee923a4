/*
 * A ScrollView that reports every scroll position change to one listener and, while scrolling is
 * disabled, neither intercepts nor handles touches. Touches then still reach its children, but a
 * drag does not move the view. Only the touch paths check the flag, so scrolling called from code
 * is not blocked.
 */
package com.valbetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change and can ignore touches while still being
 * scrolled from code.
 */
public class Custom_ScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	/**
	 * Controls only the two touch methods below.
	 */
	private boolean scrollingEnabled = true;
	private OnScrollChangedListener onScrollChangedListener;

	public Custom_ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Runs after every scroll change, including those made from code, and passes the listener
		// the new and old positions.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while disabled the superclass never sees the event and no drag
		// tracking starts.
		return scrollingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollingEnabled && super.onTouchEvent(ev);
	}
}
