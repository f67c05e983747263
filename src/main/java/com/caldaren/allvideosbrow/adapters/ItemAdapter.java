/*
 * Supplies list rows for Item values, each showing an image loaded by Picasso and a text on the
 * item's own color. Because rows are recycled through convertView, every view property is set
 * again on each call.
 */
package com.caldaren.allvideosbrow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.instances.Item;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;

    public ItemAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so items are identified by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; false leaves attaching the
        // row to the parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_content_item, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.image);
        TextView textView = convertView.findViewById(R.id.text);
        LinearLayout linearLayout = convertView.findViewById(R.id.layout);

        final Item item = items.get(position);
        // Picasso loads the image asynchronously, and into() on a reused view replaces any load
        // still pending for that view's previous item.
        Picasso.with(context).load(item.getImageUrl()).into(imageView);
        // The item color also fills the image background, so it shows while the image is loading
        // or through a transparent image.
        imageView.setBackgroundColor(item.getColor());

        linearLayout.setBackgroundColor(item.getColor());

        // Only an exact white gets grey #666666 text; every other color, even a light one, gets
        // white text.
        if (item.getColor() == Color.WHITE) {
            textView.setTextColor(Color.parseColor("#666666"));
        } else {
            textView.setTextColor(Color.WHITE);
        }

        textView.setText(item.getText());
        return convertView;
    }
}
