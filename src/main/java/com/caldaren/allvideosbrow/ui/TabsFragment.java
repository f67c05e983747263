/*
 * Hosts a ViewPager with one page per entry of the tabs string array, plus a sliding tab strip
 * bound to that pager. The item list given to newInstance is stored in the arguments, and
 * TabsPagerAdapter reads it back from this fragment for each page. Views are inflated once in
 * onCreateView, and the pager is wired once in onActivityCreated, so setupTabs runs only after
 * pager and tabLayout are bound.
 */
package com.caldaren.allvideosbrow.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.instances.Item;
import com.caldaren.allvideosbrow.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabsFragment extends Fragment {

    private View rootView;
    /**
     * Set on the first onActivityCreated so the adapter and tab strip are wired only once per
     * fragment instance.
     */
    private boolean initialized;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;

    public static TabsFragment newInstance(List<Item> items) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("items", new ArrayList<Parcelable>(items));
        TabsFragment fragment = new TabsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    private void setupTabs() {
        final String[] tabs = getResources().getStringArray(R.array.tabs);
        // Page fragments are managed by the activity's fragment manager, not by this fragment's
        // child manager.
        pager.setAdapter(new TabsPagerAdapter(this, getActivity().getSupportFragmentManager(), tabs));
        tabLayout.setDistributeEvenly(false);
        // Each tab is built from the sliding_indicator layout, with its title placed in the view
        // whose id is android.R.id.text1.
        tabLayout.setCustomTabView(R.layout.sliding_indicator, android.R.id.text1);
        tabLayout.setCustomTabColorizer(new IndicatorColorProvider(this));
        tabLayout.setViewPager(pager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            setupTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            pager = rootView.findViewById(R.id.pager);
            tabLayout = rootView.findViewById(R.id.sliding_tabs);
        } else {
            // A reused root may still be attached to the previous container, and a view can have
            // only one parent, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }
}
