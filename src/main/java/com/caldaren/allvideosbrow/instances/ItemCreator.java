/*
 * Rebuilds an Item from a parcel, reading fields in writeToParcel's order, and makes empty Item
 * arrays of a given size.
 */
package com.caldaren.allvideosbrow.instances;

import android.os.Parcel;
import android.os.Parcelable;

class ItemCreator implements Parcelable.Creator<Item> {
    @Override
    public Item createFromParcel(Parcel source) {
        return new Item(source);
    }

    @Override
    public Item[] newArray(int size) {
        return new Item[size];
    }
}
