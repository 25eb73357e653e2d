/*
 * A RelativeLayout whose applyTheme tints its current background with the theme's registration
 * colour. It does nothing if the theme, that colour or the background is null.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import theme.ThemeModel;

/** The app's RelativeLayout; registration fields tint their background with the theme's registration colour. */
public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(ThemeModel theme) {
        Drawable background = getBackground();
        if (theme != null && theme.registrationColor != null && background != null) {
            // mutate keeps the tint on this view's drawable instead of on other views sharing the
            // same background.
            background.mutate().setTint(theme.registrationColor);
        }
    }
}
