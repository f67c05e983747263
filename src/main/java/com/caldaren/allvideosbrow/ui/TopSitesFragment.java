/*
 * Shows the item list from its arguments in a grid and opens ContentActivity for a tapped item,
 * passing that item's data as the arg_item extra. The grid view is bound in onCreateView and
 * filled once in onActivityCreated from the list stored by newInstance. The root view is kept
 * across view recreation, so the same grid and adapter stay in use.
 */
package com.caldaren.allvideosbrow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caldaren.allvideosbrow.ContentActivity;
import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.adapters.ItemAdapter;
import com.caldaren.allvideosbrow.instances.Item;

import java.util.ArrayList;
import java.util.List;

public class TopSitesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View rootView;
    /**
     * Set on the first onActivityCreated so the adapter and click listener are attached once per
     * fragment instance.
     */
    private boolean initialized;
    private GridView gridView;
    private ItemAdapter adapter;

    public static TopSitesFragment newInstance(List<Item> items) {
        Bundle b = new Bundle();
        // The list is copied into an ArrayList of Parcelable because the Bundle stores parcelable
        // lists, which requires Item to be Parcelable.
        b.putParcelableArrayList("items", new ArrayList<Parcelable>(items));
        TopSitesFragment fragment = new TopSitesFragment();
        fragment.setArguments(b);
        return fragment;
    }

    private void setupGrid() {
        final ArrayList<Item> items = getArguments().getParcelableArrayList("items");
        adapter = new ItemAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    private void openItem(Item item) {
        final Intent intent = new Intent(getActivity(), ContentActivity.class);
        // Only the item's data goes into the intent, not the Item itself.
        intent.putExtra("arg_item", item.getData());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            setupGrid();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topsite, container, false);
            gridView = rootView.findViewById(R.id.gridView);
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
        // The tapped position indexes the adapter directly, and the result is cast to Item.
        openItem((Item) adapter.getItem(position));
    }
}
