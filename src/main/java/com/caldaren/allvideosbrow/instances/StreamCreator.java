/*
 * Rebuilds a Stream from a parcel through its Parcel constructor and makes empty Stream arrays of
 * the requested size.
 */
package com.caldaren.allvideosbrow.instances;

import android.os.Parcel;
import android.os.Parcelable;

class StreamCreator implements Parcelable.Creator<Stream> {
    @Override
    public Stream createFromParcel(Parcel source) {
        return new Stream(source);
    }

    @Override
    public Stream[] newArray(int size) {
        return new Stream[size];
    }
}
