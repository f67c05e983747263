/*
 * Supplies the indicator color for TabsFragment's tab strip from that fragment's resources; every
 * position gets the same primary dark color.
 */
package com.caldaren.allvideosbrow.ui;

import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.view.IndicatorColorizer;

class IndicatorColorProvider implements IndicatorColorizer {

    final TabsFragment fragment;

    IndicatorColorProvider(TabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getIndicatorColor(int position) {
        return fragment.getResources().getColor(R.color.colorPrimaryDark);
    }
}
