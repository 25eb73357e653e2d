package com.dalteza.fusionapplication.managers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Loads an image URL into a view with Picasso; a width and height of 0 keep the image's size. */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(ImageView view, String url, int width, int height) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        request.into(view);
    }
}
