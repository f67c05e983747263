/*
 * Shows a non-cancelable list of streams taken from the fragment arguments and lets the user play
 * or download one. newInstance writes the title and streams. onCreateView binds the views, and
 * onActivityCreated then reads the arguments once to build the adapter. The adapter reports
 * through onPlay and onSelect. onSelect switches the action label between the play and download
 * text. The download card reads that label to decide which listener method gets the selected
 * stream, and each completed action dismisses the dialog.
 */
package com.caldaren.allvideosbrow.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.adapters.StreamListAdapter;
import com.caldaren.allvideosbrow.adapters.StreamSelectListener;
import com.caldaren.allvideosbrow.instances.Stream;
import com.caldaren.allvideosbrow.instances.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamSelectionDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, StreamSelectListener {

    /**
     * Kept across view recreation so onCreateView hands back the same hierarchy instead of
     * inflating again.
     */
    private View rootView;
    /**
     * Ensures setupContent builds the adapter once per fragment instance, even if
     * onActivityCreated runs again.
     */
    private boolean initialized;
    private ListView streamList;
    private StreamListAdapter adapter;
    private TextView titleView;
    private StreamSelectionListener listener;
    private TextView downloadTitleView;

    public static StreamSelectionDialog newInstance(String title, List<Stream> streams) {
        Bundle b = new Bundle();
        // The list is copied into an ArrayList of Parcelable because the Bundle stores parcelable
        // lists, which requires Stream to be Parcelable.
        b.putParcelableArrayList("arg_streams", new ArrayList<Parcelable>(streams));
        b.putString("arg_title", title);
        StreamSelectionDialog fragment = new StreamSelectionDialog();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * titleView and streamList must already be bound. This holds because it is only called from
     * onActivityCreated, which comes after onCreateView.
     */
    private void setupContent() {
        titleView.setText(getArguments().getString("arg_title"));
        ArrayList<Stream> streams = getArguments().getParcelableArrayList("arg_streams");
        adapter = new StreamListAdapter(getActivity(), streams);
        adapter.setListener(this);
        streamList.setAdapter(adapter);
    }

    public void setListener(StreamSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlay(Stream stream) {
        if (listener != null) {
            listener.onPlay(stream);
        }
        // Dismisses even when no listener is set, so a play tap from the list always closes the
        // dialog.
        dismiss();
    }

    @Override
    public void onSelect(Stream stream) {
        // The label text doubles as the mode that onClick reads back: a selected stream shows the
        // play title, otherwise the download title.
        if (stream.isSelected()) {
            downloadTitleView.setText(getString(R.string.play_title));
        } else {
            downloadTitleView.setText(getString(R.string.download_title));

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            setupContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                dismiss();
                break;
            }
            case R.id.download: {
                // Needs an adapter, a selection (-1 means none) and a listener. If any one is
                // missing, a toast asks the user to pick a quality and the dialog stays open, even
                // when a row is selected but only the listener is absent.
                if (adapter != null && adapter.getSelectedPosition() != -1 && listener != null) {
                    // Any label other than the download string routes to onPlay, including
                    // whatever text the layout starts with before onSelect first runs.
                    if (downloadTitleView.getText().equals(getString(R.string.download_title))) {
                        listener.onDownload((Stream) adapter.getItem(adapter.getSelectedPosition()));
                    } else {
                        listener.onPlay((Stream) adapter.getItem(adapter.getSelectedPosition()));
                    }
                    dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.select_quality_to_download));
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) stops back presses and outside touches from dismissing it, leaving
        // the close icon and the actions to do so.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_streams, container, false);
            streamList = rootView.findViewById(R.id.stream);
            streamList.setOnItemClickListener(this);
            titleView = rootView.findViewById(R.id.title);
            downloadTitleView = rootView.findViewById(R.id.download_title);
            ImageView close = rootView.findViewById(R.id.close);
            // The close and download views are treated as optional; a missing one is skipped
            // rather than causing a crash.
            if (close != null) {
                close.setOnClickListener(this);
            }
            CardView download = rootView.findViewById(R.id.download);
            if (download != null) {
                download.setOnClickListener(this);
            }
        } else {
            // A reused root may still be attached to the previous container, and a view can have
            // only one parent, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap only records the position; nothing is played or downloaded until the download
        // card is pressed.
        adapter.setSelectedPosition(position);
    }
}
