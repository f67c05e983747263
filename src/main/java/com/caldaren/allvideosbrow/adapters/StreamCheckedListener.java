/*
 * When a stream row's radio button becomes checked, reads the row position from the button's tag,
 * makes it the adapter's selection and reports that stream to the select listener, if one is set.
 */
package com.caldaren.allvideosbrow.adapters;

import android.widget.CompoundButton;

class StreamCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final StreamListAdapter adapter;

    StreamCheckedListener(StreamListAdapter streamListAdapter) {
        this.adapter = streamListAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored here; the old row loses its check when setSelectedPosition redraws
        // the list.
        if (isChecked) {
            adapter.setSelectedPosition(Integer.parseInt(buttonView.getTag().toString()));

            if (adapter.listener != null) {
                adapter.listener.onSelect(
                        adapter.streams.get(
                                Integer.parseInt(buttonView.getTag().toString())
                        )
                );
            }
        }
    }
}
