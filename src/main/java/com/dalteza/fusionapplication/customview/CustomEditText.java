/*
 * An AppCompatEditText that restyles itself from a ThemeModel through applyInputTheme. That method
 * acts only when the tag passed in is the registration tag, and it skips each theme value that is
 * unset. All three tag setters store the string as the view's tag.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import theme.ThemeModel;

/**
 * The app's text field. A field tag names its style: "registration_tag" takes the theme's
 * registration text colour, text size and background tint.
 */
public class CustomEditText extends AppCompatEditText {
    private static final String REGISTRATION_TAG = "registration_tag";

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyInputTheme(ThemeModel theme, String tag) {
        if (theme == null || !REGISTRATION_TAG.equals(tag)) {
            return;
        }
        if (theme.registrationTextColor != null) {
            setTextColor(theme.registrationTextColor);
        }
        // A size of zero or less keeps the layout's size. setTextSize reads the value in scaled
        // pixels.
        if (theme.registrationTextSize > 0) {
            setTextSize(theme.registrationTextSize);
        }
        Drawable background = getBackground();
        if (theme.registrationColor != null && background != null) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views sharing the same background.
            background.mutate().setTint(theme.registrationColor);
        }
    }

    public void setFieldTag(String tag) {
        setTag(tag);
    }

    public void setThemeTag(String tag) {
        setFieldTag(tag);
    }

    public void setTrackingTag(String tag) {
        setFieldTag(tag);
    }
}
