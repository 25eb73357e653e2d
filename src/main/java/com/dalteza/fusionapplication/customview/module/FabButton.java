package com.dalteza.fusionapplication.customview.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's floating-style button, as its layouts name it. */
public class FabButton extends AppCompatButton {
    public FabButton(Context context) {
        super(context);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
