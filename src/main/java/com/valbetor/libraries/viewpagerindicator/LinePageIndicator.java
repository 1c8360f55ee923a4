/*
 * Draws a centred row of short horizontal lines, one per page of the bound ViewPager, with the
 * current page's line highlighted. The view registers itself as the pager's page-change listener,
 * updates currentPage in onPageSelected and redraws, and passes every callback on to the optional
 * listener set through setOnPageChangeListener. setViewPager must run before setCurrentItem, which
 * drives the pager directly.
 */
package com.valbetor.libraries.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one short line per page of the bound ViewPager, centred; the current page's line is drawn
 * in the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line length and gap in pixels, set from 12 and 4 density-independent units in the
     * constructor.
     */
    private final float lineWidth;
    private final float gapWidth;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiplying by density keeps the lines the same physical size on screens of different
        // densities.
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        paintUnselected.setStrokeWidth(3 * density);
        // Unselected lines default to partly transparent white; only the selected colour has a
        // setter.
        paintUnselected.setColor(Color.argb(136, 255, 255, 255));
        paintSelected.setStrokeWidth(3 * density);
        paintSelected.setColor(Color.WHITE);
    }

    public void setSelectedColor(int selectedColor) {
        paintSelected.setColor(selectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or adapter there is no page count, so nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Example: 3 pages at density 2 give lines of 24 and gaps of 8, so 3 * 24 + 2 * 8 = 88 and
        // left = (width - 88) / 2.
        float total = count * lineWidth + (count - 1) * gapWidth;
        float left = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Each line starts one line plus one gap after the previous one.
            float x = left + i * (lineWidth + gapWidth);
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks from the previous pager so it stops calling this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page, so the highlight matches it before any page change
        // happens.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Moves the pager and the highlight together; viewPager must already have been set through
        // setViewPager.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Only passed on; the highlight moves when a page is selected, not while pages scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
