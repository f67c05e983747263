/*
 * Bundles a stream row's radio and play views for one getView call, together with the adapter that
 * built it.
 */
package com.caldaren.allvideosbrow.adapters;

import android.widget.ImageView;
import android.widget.RadioButton;

class StreamViewHolder {
    public RadioButton radioButton;
    public ImageView playButton;
    final StreamListAdapter adapter;

    StreamViewHolder(StreamListAdapter streamListAdapter) {
        this.adapter = streamListAdapter;
    }
}
