/*
 * A ConstraintLayout subclass with no added behaviour. Its two constructors only pass the context,
 * plus the XML attributes when given, to ConstraintLayout.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The app's ConstraintLayout, as its layouts name it. */
public class CustomConstraintLayout extends ConstraintLayout {
    public CustomConstraintLayout(Context context) {
        super(context);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
