/*
 * setSelection stores the selected position and swipe offset and flags only the matching child as
 * selected. onDraw then paints a bar along the bottom edge, placed between the selected tab and
 * the next one by that offset.
 */
package com.caldaren.allvideosbrow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tabs of a SlidingTabLayout. The selected tab is marked as selected and underlined in the
 * colorizer's colour; during a swipe the line slides towards the next tab.
 */
class SlidingTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private int selectedPosition;
    private float selectionOffset;
    IndicatorColorizer colorizer;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false);
        // Three density-independent pixels: at a density of 2.0 the bar is 6 px tall.
        indicatorThickness = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    void setSelection(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorizer == null || selectedPosition >= getChildCount()) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Example: tab 0 spans 0 to 100 and tab 1 spans 100 to 250; at offset 0.5 the bar spans 50
        // to 175.
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
        canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
    }
}
