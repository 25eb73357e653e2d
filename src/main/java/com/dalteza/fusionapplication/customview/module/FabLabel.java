package com.dalteza.fusionapplication.customview.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The label that goes with a FabButton, as the layouts name it. */
public class FabLabel extends AppCompatTextView {
    public FabLabel(Context context) {
        super(context);
    }

    public FabLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
