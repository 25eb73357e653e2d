/*
 * Shows a taxi overview status made of an icon, a TaxiProgressBar and one colored status label,
 * inflated into this LinearLayout. During construction the icon and the label get one shared
 * width, taken from a styled dimension attribute or 22dp by default, so that stacked rows line up.
 * bind unpacks a TaxiProgressViewModel into bindState, which sets the icon, the progress, the text
 * and the text color.
 */
package com.dalteza.fusionapplication.feature.taxi.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;

import attrs.StyleableAttrs;

public class TaxiOverviewProgress extends LinearLayout {

    private AppCompatImageView leftIcon;
    private TaxiProgressBar progressBar;
    private CustomTextView statusText;

    public TaxiOverviewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Applies one width to both the icon and the label so they form a column. The casts hold only
     * while both views carry LinearLayout layout params from the inflated layout.
     */
    private void setContentWidth(int width) {
        LayoutParams iconParams = (LayoutParams) leftIcon.getLayoutParams();
        iconParams.width = width;
        leftIcon.setLayoutParams(iconParams);

        LayoutParams textParams = (LayoutParams) statusText.getLayoutParams();
        textParams.width = width;
        statusText.setLayoutParams(textParams);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.taxi_overview_progress, this);

        leftIcon = findViewById(R.id.left_icon);
        progressBar = findViewById(R.id.taxi_state_progress);
        statusText = findViewById(R.id.status_text);

        // The default is 22dp converted to pixels. When attrs are present, the dimension at index
        // 0 of the styleable array replaces it if it is set, and the value is truncated to an int.
        int defaultWidth = (int) AppUtils.dpToPx(22.0f, context);
        int width = defaultWidth;
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.taxiOverviewProgress);
            width = (int) attributes.getDimension(0, defaultWidth);
            // The TypedArray has to be recycled once the value has been read.
            attributes.recycle();
        }
        setContentWidth(width);
    }

    public void bindState(int icon, float progress, String status, int statusColor) {
        leftIcon.setImageResource(icon);
        progressBar.setProgress(progress);
        statusText.setText(status);
        // statusColor is a color resource id that is resolved through the view's context, not a
        // raw ARGB value.
        statusText.setTextColor(ContextCompat.getColor(getContext(), statusColor));
    }

    public void bind(TaxiProgressViewModel viewModel) {
        bindState(
                viewModel.icon,
                viewModel.progress,
                viewModel.overviewStatusDisplay,
                viewModel.displayColor
        );
    }
}
