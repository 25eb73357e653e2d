/*
 * A SwitchCompat subclass that adds nothing; its constructors pass the context and any XML
 * attributes straight to SwitchCompat.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The app's switch, as its layouts name it. */
public class CustomSwitchView extends SwitchCompat {
    public CustomSwitchView(Context context) {
        super(context);
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
