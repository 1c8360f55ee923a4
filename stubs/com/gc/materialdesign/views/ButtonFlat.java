/*
 * Stand-in for the MaterialDesign library's ButtonFlat (com.gc.materialdesign), which no package
 * registry serves. A flat button showing its word (android:text).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
