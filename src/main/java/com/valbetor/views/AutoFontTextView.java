/*
 * Draws text in a bundled asset font, regular or bold per an XML boolean attribute, and shrinks
 * every text size by a fixed factor. Each constructor reads the attribute, applies the font
 * through init, then re-sets the current size so the layout's size is also scaled.
 */
package com.valbetor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.valbetor.R;

public class AutoFontTextView extends TextView {
    /**
     * Both setTextSize overrides multiply by this, so a requested 20px becomes 17px.
     */
    private final float TEXT_SCALE = 0.85f;
    private final String FONT = "fonts/Regular.otf";
    private final String FONT_BOLD = "fonts/Bold.otf";

    /**
     * The one-argument constructor never sets this, so that path always uses the regular font.
     */
    private boolean BOLD = false;

    public AutoFontTextView(Context context){
        super(context);
        init();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

    }

    public AutoFontTextView(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.AutoFontTextView, 0, 0);

        try {
            // Index 0 is the first attribute declared for this view; absent means regular.
            BOLD = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Font choice depends on BOLD, so apply it after reading the attribute
        init();

        // getTextSize returns pixels; each call scales again, so repeating this shrinks the text
        // further.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
    }

    public AutoFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.AutoFontTextView, 0, 0);

        try {
            BOLD = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Font choice depends on BOLD, so apply it after reading the attribute
        init();

        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
    }

    /**
     * Loads a new Typeface from assets on every call.
     */
    public void init(){
        if(BOLD) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    FONT_BOLD);
            setTypeface(tf, Typeface.BOLD);
        }
        else {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    FONT);
            setTypeface(tf, Typeface.NORMAL);
        }
    }

    @Override
    public void setTextSize(int unit, float size){
        super.setTextSize(unit, TEXT_SCALE * size);
    }

    @Override
    public void setTextSize(float size){
        super.setTextSize(TEXT_SCALE * size);
    }
}
