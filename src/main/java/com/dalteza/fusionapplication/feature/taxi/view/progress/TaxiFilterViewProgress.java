/*
 * Shows a taxi status row made of an icon, a TaxiProgressBar and two text labels, all inflated
 * from one layout into this LinearLayout. The constructor inflates the layout and caches the child
 * views, and bindState then pushes an icon resource, a progress fraction and start and end status
 * strings into them in one call.
 */
package com.dalteza.fusionapplication.feature.taxi.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public class TaxiFilterViewProgress extends LinearLayout {

    private AppCompatImageView leftIcon;
    private TaxiProgressBar progressBar;
    private CustomTextView statusText;
    private CustomTextView statusTextEnd;

    public TaxiFilterViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.taxi_filterview_progress, this);

        leftIcon = findViewById(R.id.left_icon);
        progressBar = findViewById(R.id.taxi_state_progress);
        statusText = findViewById(R.id.status_text);
        statusTextEnd = findViewById(R.id.status_text_end);
    }

    /**
     * Progress outside 0..1 is clamped by TaxiProgressBar.setProgress. Each argument simply
     * overwrites the matching view's current content.
     */
    public void bindState(int icon, float progress, String startStatus, String endStatus) {
        leftIcon.setImageResource(icon);
        progressBar.setProgress(progress);
        statusText.setText(startStatus);
        statusTextEnd.setText(endStatus);
    }
}
