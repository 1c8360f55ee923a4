/*
 * Swipe paging that can be switched off.
 */
package com.valbetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	private boolean isPagingEnabled = true;
 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	  // When disabled, returning false from both touch methods leaves swipes unconsumed and
	  // uninterrupted from children; setCurrentItem still changes pages.
	  return this.isPagingEnabled ? super.onTouchEvent(ev) : false;
	}
 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	  return this.isPagingEnabled ? super.onInterceptTouchEvent(ev) : false;
	}
 
	public void setPagingEnabled(boolean enabled) {
	  this.isPagingEnabled = enabled;
	}
}
