/*
 * Each tab gets its own listener that holds its index. A click sets the layout's ViewPager to that
 * page, and the pager's change callbacks then move the mark.
 */
package com.caldaren.allvideosbrow.view;

import android.view.View;

/**
 * A tap on a tab shows its page.
 */
class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;
    final int position;

    TabClickListener(SlidingTabLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        layout.viewPager.setCurrentItem(position);
    }
}
