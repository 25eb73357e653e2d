/*
 * Loads a remote image with Picasso. Once both a click listener and a drawable are present, the
 * view takes over touch handling and consumes every event. On finger lift, it maps the touch point
 * back through the inverse of the image matrix into drawable coordinates before passing it to the
 * listener.
 */
package com.dalteza.fusionapplication.customview.touchableimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/** An image that reports where it was tapped, as a point on the image itself rather than on the screen. */
public class TouchableImage extends AppCompatImageView {
    public interface OnImageClickListener {
        void onImageClick(Point point);
    }

    private OnImageClickListener listener;

    public TouchableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, Callback callback) {
        Picasso.get().load(url).into(this, callback);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or an image, touches are handled as in a plain ImageView.
        if (listener == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            // The image matrix works inside the padding, so the padding is taken off first: with
            // an unscaled image and 10 px left padding, a tap at x=30 maps to x=20.
            float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
            inverse.mapPoints(point);
            listener.onImageClick(new Point((int) point[0], (int) point[1]));
        }
        return true;
    }
}
