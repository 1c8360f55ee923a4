/*
 * Subclasses the com.astuetz tab strip only to set the typeface loaded from the font asset on its
 * tabs. Both shorter constructors pass through to the three-argument one, so the font is applied
 * however the view is built.
 */
package com.valbetor.libraries;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The served tab strip, writing its tab titles in the app's font.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf"), Typeface.NORMAL);
    }
}
