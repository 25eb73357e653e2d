/*
 * A horizontal, centred LinearLayout that builds three children in code: an icon, a spinner and a
 * label, in that order. setup and bind each set the click action, label, colour and icon. setup
 * also sizes the icon and spinner, while bind also paints the background. showProgress swaps the
 * icon for the spinner; setButtonEnabled and setLoading pair it with the enabled state in opposite
 * senses.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A button of an icon and a label, with a spinner that can stand in for the icon. */
public class ProgressBarImageButton extends LinearLayout {
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView labelView;

    public ProgressBarImageButton(Context context) {
        this(context, null);
    }

    public ProgressBarImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        progressBar = new ProgressBar(context);
        // The spinner starts hidden, so the icon shows until showProgress(true) is called.
        progressBar.setVisibility(GONE);
        labelView = new TextView(context);
        addView(iconView);
        addView(progressBar);
        addView(labelView);
    }

    public void setup(String label, int color, int iconSize, Drawable icon, Function0<Unit> onClick) {
        // A null onClick fails only later, with a NullPointerException when the view is clicked.
        setOnClickListener(v -> onClick.invoke());
        labelView.setText(label);
        setColor(color);
        iconView.setImageDrawable(icon);
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        // Icon and spinner get the same square size, so swapping them leaves the label where it
        // was.
        progressBar.setLayoutParams(new LayoutParams(iconSize, iconSize));
    }

    public void setColor(int color) {
        labelView.setTextColor(color);
        // setColorFilter tints the icon's pixels with the colour in SRC_ATOP mode.
        iconView.setColorFilter(color);
    }

    /** A disabled button shows the spinner in place of its icon. */
    public void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
        showProgress(!enabled);
    }

    public void showProgress(boolean show) {
        iconView.setVisibility(show ? GONE : VISIBLE);
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** A door's button: label, colours, icon and click; the label shows only while expanded. */
    public void bind(String label, int labelColor, int backgroundColor, Drawable icon, Function0<Unit> onClick) {
        setOnClickListener(v -> onClick.invoke());
        labelView.setText(label);
        setColor(labelColor);
        setBackgroundColor(backgroundColor);
        iconView.setImageDrawable(icon);
    }

    public void setExpanded(boolean expanded) {
        labelView.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setLoading(boolean loading) {
        // The reverse of setButtonEnabled: setLoading(true) has the same effect as
        // setButtonEnabled(false).
        setEnabled(!loading);
        showProgress(loading);
    }
}
