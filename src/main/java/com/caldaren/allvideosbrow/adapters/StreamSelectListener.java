/*
 * Told a row's stream when its radio is checked or its play button tapped.
 */
package com.caldaren.allvideosbrow.adapters;

import com.caldaren.allvideosbrow.instances.Stream;

public interface StreamSelectListener {
    void onSelect(Stream stream);

    void onPlay(Stream stream);
}
