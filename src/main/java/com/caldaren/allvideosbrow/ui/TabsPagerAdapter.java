/*
 * Pager adapter whose page count and titles come from the tab array. Each position gets a new
 * TopSitesFragment built from the same item list in the owning fragment's arguments, so every tab
 * shows the same items.
 */
package com.caldaren.allvideosbrow.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.caldaren.allvideosbrow.instances.Item;

class TabsPagerAdapter extends FragmentPagerAdapter {

    final TabsFragment fragment;
    final String[] tabTitles;

    TabsPagerAdapter(TabsFragment fragment, FragmentManager fm, String[] tabs) {
        super(fm);
        this.fragment = fragment;
        tabTitles = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the list at page creation time, so the owning fragment's arguments must still hold
        // the "items" key written by TabsFragment.newInstance.
        return TopSitesFragment.newInstance(fragment.getArguments().<Item>getParcelableArrayList("items"));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes position is within the tab array, which the pager keeps below getCount.
        return tabTitles[position];
    }
}
