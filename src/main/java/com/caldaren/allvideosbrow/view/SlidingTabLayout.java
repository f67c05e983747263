package com.caldaren.allvideosbrow.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. A tap on a
 * tab shows its page, and the tab of the page shown is marked in the colorizer's colour as the
 * pages are swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final SlidingTabStrip tabStrip;
    private boolean distributeEvenly;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Evenly distributed tabs share the width; otherwise each tab takes its own width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(IndicatorColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView titleView = tabView.findViewById(tabViewTextViewId);
            titleView.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
            tabView.setOnClickListener(new TabClickListener(this, i));
            tabStrip.addView(tabView);
        }
        onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Moves the mark to the page at position, offset towards the next one while a swipe is under
     * way, and scrolls its tab into view.
     */
    void onPageScrolled(int position, float positionOffset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        tabStrip.setSelection(position, positionOffset);
        View tab = tabStrip.getChildAt(position);
        scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
    }
}
