/*
 * A wheel adapter listing the whole numbers from minValue to maxValue, each shown with the
 * optional String.format pattern.
 */
package com.valbetor.libraries.spinnerwheel.adapters;

import android.content.Context;

/**
 * The whole numbers from min to max, each written with the format when one is given.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included: min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		// Example: min 1, index 4 and format "%02d" give "05"; without a format the text is "5".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
