// Replacement for the image loader, which is not served: it hands on to Picasso.
package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
