package com.caldaren.allvideosbrow.view;

/**
 * Gives the colour that marks the tab at a position of a SlidingTabLayout.
 */
public interface IndicatorColorizer {
    int getIndicatorColor(int position);
}
