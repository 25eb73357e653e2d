/*
 * Draws a horizontal progress bar as an inner view over a fixed background color, with the inner
 * view's width a fraction of this FrameLayout's width. setProgress clamps the fraction and defers
 * the resize with post, so the width is read after this view has been laid out.
 */
package com.dalteza.fusionapplication.feature.taxi.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;

public class TaxiProgressBar extends FrameLayout {

    private View barView;

    public TaxiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.taxi_progress_bar, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.taxi_progress_bar_background_color));
        barView = findViewById(R.id.progress_bar);
    }

    private void applyProgressWidth(float widthPercentage) {
        // For example, a bar 200px wide at 0.35 gives the inner view 70px. The inner view always
        // takes the full current height.
        int newWidth = (int) (getWidth() * widthPercentage);
        int newHeight = getHeight();
        FrameLayout.LayoutParams newLayout = new FrameLayout.LayoutParams(newWidth, newHeight);
        barView.setLayoutParams(newLayout);
        requestLayout();
    }

    /**
     * Progress value must be between 0 and 1
     * @param value progress as a float
     */
    public void setProgress(float value) {
        // Clamps to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        final float widthPercentage = value > 1.0f ? 1.0f : (value < 0.0f ? 0.0f : value);
        post(() -> applyProgressWidth(widthPercentage));
    }
}
