/*
 * Extends a MediaLink pair with a display label and a selected flag, and makes it Parcelable so
 * the pair, label and flag survive writing to and reading from an Android Parcel.
 */
package com.caldaren.allvideosbrow.instances;

import android.os.Parcel;
import android.os.Parcelable;

import com.media.MediaLink;

public class Stream extends MediaLink implements Parcelable {
    private boolean selected;
    private String label;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Stream> CREATOR = new StreamCreator();

    /**
     * Fields are read in the order writeToParcel writes them (first, second, label, then
     * selected), so changing either side alone would mix up values.
     */
    public Stream(Parcel in) {
        super(in.readString(), in.readString());
        this.label = in.readString();
        this.selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFirst());
        dest.writeString(getSecond());
        dest.writeString(label);
        // The flag is stored as 1 or 0, and the reading constructor treats only 1 as true.
        dest.writeInt(selected ? 1 : 0);
    }

    public Stream(String first, String second) {
        super(first, second);
    }

    /**
     * Only the pair is copied, so label starts null and selected starts false.
     */
    public Stream(MediaLink mediaLink) {
        super(mediaLink.getFirst(), mediaLink.getSecond());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getUrl() {
        return getFirst();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
