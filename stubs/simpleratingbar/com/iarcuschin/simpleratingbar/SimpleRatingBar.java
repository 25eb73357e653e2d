// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a real rating view built on the framework's
// RatingBar. Its colour setters become tints: fill -> progress tint, star background -> progress background tint,
// border -> secondary progress tint, each with its pressed colour for the pressed state.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    private int fillColor;
    private int pressedFillColor;
    private int borderColor;
    private int pressedBorderColor;
    private int starBackgroundColor;
    private int pressedStarBackgroundColor;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        fillColor = color;
        setProgressTintList(tint(pressedFillColor, fillColor));
    }

    public void setPressedFillColor(int color) {
        pressedFillColor = color;
        setProgressTintList(tint(pressedFillColor, fillColor));
    }

    public void setBorderColor(int color) {
        borderColor = color;
        setSecondaryProgressTintList(tint(pressedBorderColor, borderColor));
    }

    public void setPressedBorderColor(int color) {
        pressedBorderColor = color;
        setSecondaryProgressTintList(tint(pressedBorderColor, borderColor));
    }

    public void setStarBackgroundColor(int color) {
        starBackgroundColor = color;
        setProgressBackgroundTintList(tint(pressedStarBackgroundColor, starBackgroundColor));
    }

    public void setPressedStarBackgroundColor(int color) {
        pressedStarBackgroundColor = color;
        setProgressBackgroundTintList(tint(pressedStarBackgroundColor, starBackgroundColor));
    }

    private static ColorStateList tint(int pressed, int normal) {
        return new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_pressed}, new int[0]},
                new int[] {pressed, normal});
    }
}
