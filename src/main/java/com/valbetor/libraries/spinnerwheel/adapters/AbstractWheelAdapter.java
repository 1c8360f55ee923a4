/*
 * Keeps the observers that wheels register and calls onChanged on each when a subclass calls
 * notifyDataChangedEvent. getEmptyItem returns null, so wheels leave the slots past either end
 * blank unless a subclass overrides it.
 */
package com.valbetor.libraries.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data set observers of a wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	/**
	 * A list, so the same observer registered twice is called twice, and each remove takes away
	 * one entry.
	 */
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers)
			observer.onChanged();
	}
}
