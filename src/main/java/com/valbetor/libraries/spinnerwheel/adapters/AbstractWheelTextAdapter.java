/*
 * Builds wheel item views for text: getItem reuses or creates a view, finds its TextView and fills
 * it from the subclass's getItemText. Changing either resource id notifies observers, so wheels
 * drop cached views built with the old layout.
 */
package com.valbetor.libraries.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item's text in a TextView of the item layout set by setItemResource and
 * setItemTextResource (a plain TextView when no layout is set).
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	protected Context context;
	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
		notifyDataChangedEvent();
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
		notifyDataChangedEvent();
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside the items give null, so the caller draws nothing for them.
		if (index < 0 || index >= getItemsCount())
			return null;
		// A view is created only when there is none to reuse; a resource id of 0 means a plain
		// TextView.
		if (convertView == null) {
			if (itemResourceId == 0)
				convertView = new TextView(context);
			else
				convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// With a text resource id of 0 the whole item view is cast to TextView, so an inflated
		// layout's root must then be one.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		return convertView;
	}
}
