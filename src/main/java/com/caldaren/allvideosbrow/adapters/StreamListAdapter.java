/*
 * Lists streams as rows, each with a radio button showing the label and a play button, and keeps
 * one selected position. Checking a radio goes through StreamCheckedListener, which sets the
 * selection and redraws the list, while a play tap arrives at onClick. Both paths take the row
 * position from the view's tag and report the stream at that position to the StreamSelectListener,
 * if one is set.
 */
package com.caldaren.allvideosbrow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.instances.Stream;

import java.util.List;

public class StreamListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Package-visible so StreamCheckedListener can report to it; while it is null, nobody is told
     * about selections or play taps.
     */
    StreamSelectListener listener;
    List<Stream> streams;
    private Context context;
    /**
     * A value of -1 means nothing is selected, so no row is checked until a radio is picked or
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public StreamListAdapter(Context context, List<Stream> streams) {
        this.context = context;
        this.streams = streams;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws every row so the old radio is unchecked and the new one checked; a value outside 0
     * to count minus 1 leaves all rows unchecked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setListener(StreamSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return streams.size();
    }

    @Override
    public Object getItem(int position) {
        return streams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_stream_item, parent, false);
        }

        Stream stream = streams.get(position);

        // The holder is only a local bundle of this row's two views for this call; it is not
        // stored on the row.
        StreamViewHolder holder = new StreamViewHolder(this);
        holder.radioButton = convertView.findViewById(R.id.radio);
        // The tag holds the row position as an Integer, which the listeners read back through
        // toString and parseInt. It is set on every bind because a recycled row can move to a
        // different position.
        holder.radioButton.setTag(position);
        // A recycled row still holds the listener of its last position; it is detached so that
        // setting the check state below reports nothing, and attached again after it.
        holder.radioButton.setOnCheckedChangeListener(null);

        holder.playButton = convertView.findViewById(R.id.play);
        holder.playButton.setTag(position);
        // The adapter handles play taps itself and sorts them by view id in onClick.
        holder.playButton.setOnClickListener(this);

        holder.radioButton.setText(stream.getLabel());

        // For example, with selectedPosition 2, row 2 is drawn checked and rows 0, 1 and 3
        // unchecked.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.radioButton.setOnCheckedChangeListener(new StreamCheckedListener(this));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps on views whose id is not R.id.play are ignored.
        switch (v.getId()) {
            case R.id.play:
                if (listener != null) {
                    listener.onPlay(
                            streams.get(
                                    Integer.parseInt(v.getTag().toString())
                            )
                    );
                }
                break;
        }
    }
}
