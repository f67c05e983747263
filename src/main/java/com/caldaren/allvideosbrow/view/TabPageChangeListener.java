/*
 * Forwards the ViewPager's scroll progress and page selections to SlidingTabLayout.onPageScrolled,
 * which moves the strip's mark and scrolls the tab row.
 */
package com.caldaren.allvideosbrow.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab mark on the page shown, following swipes as they happen.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;

    TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        layout.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // A selection passes an offset of zero, so the mark rests fully on the selected tab.
        layout.onPageScrolled(position, 0f);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
