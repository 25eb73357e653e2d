package com.dalteza.fusionapplication.managers;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image from a URL into an ImageView through Picasso. A blank URL leaves the view as it
 * is; a width or height of 0 keeps the image's own size.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    public void loadImage(ImageView imageView, String url, int width, int height) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        if (width > 0 || height > 0) {
            request = request.resize(width, height).centerInside();
        }
        request.into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        load(imageView, url);
    }

    public static void load(ImageView imageView, String url) {
        if (url != null && !url.trim().isEmpty()) {
            Picasso.get().load(url).into(imageView);
        }
    }
}
