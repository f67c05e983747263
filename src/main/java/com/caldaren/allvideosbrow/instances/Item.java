package com.caldaren.allvideosbrow.instances;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One site of the remote config: the title shown in the browser's field, the text shown in the
 * grid, the page URL, the image URL and the background colour.
 */
public class Item implements Parcelable {
    private String title, text, url, imageUrl;
    private int color;

    public static final Parcelable.Creator<Item> CREATOR = new ItemCreator();

    public Item(String title, String text, String url, String imageUrl, int color) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
        this.color = color;
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    Item(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    /**
     * Reads back a bundle made by getData.
     */
    public static Item fromBundle(Bundle bundle) {
        return new Item(bundle.getString("title"), bundle.getString("text"), bundle.getString("url"),
                bundle.getString("image"), bundle.getInt("color"));
    }

    public Bundle getData() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putString("url", url);
        bundle.putString("image", imageUrl);
        bundle.putInt("color", color);
        return bundle;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeInt(color);
    }
}
