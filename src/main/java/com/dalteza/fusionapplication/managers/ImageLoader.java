package com.dalteza.fusionapplication.managers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads images from URLs into image views; a blank URL leaves the view as it is. */
public class ImageLoader {
    public ImageLoader(Context context) {
    }

    public static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    public static void load(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /** A width or height of 0 keeps the image's own size. */
    public void loadImage(ImageView imageView, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (width > 0 && height > 0) {
            Picasso.get().load(url).resize(width, height).centerCrop().into(imageView);
        } else {
            Picasso.get().load(url).into(imageView);
        }
    }
}
