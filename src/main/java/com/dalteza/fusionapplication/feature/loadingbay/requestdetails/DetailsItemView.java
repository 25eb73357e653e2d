package com.dalteza.fusionapplication.feature.loadingbay.requestdetails;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One detail of a loading-bay request on its details dialog. */
public class DetailsItemView extends AppCompatTextView {
    public DetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setField(CharSequence value) {
        setText(value);
    }
}
