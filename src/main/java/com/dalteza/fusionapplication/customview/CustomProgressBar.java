package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ProgressBar;

/** The app's progress bar, as its layouts name it. */
public class CustomProgressBar extends ProgressBar {
    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
