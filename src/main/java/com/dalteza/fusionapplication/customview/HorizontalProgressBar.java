/*
 * Shows a labeled bar whose filled part is sized by layout weight inside a LinearLayout container.
 * The container and the fill are tinted separately, so the track and the fill can take different
 * colors. Views are looked up once after inflation and reused by every setter.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.castellana200.castellana200.R;

public class HorizontalProgressBar extends RelativeLayout {
    private TextView titleText;
    private LinearLayout progressLayout;
    private LinearLayout containerLayout;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, this RelativeLayout becomes the parent of the inflated tree, so
        // the lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.item_progress_bar, this, true);
        containerLayout = findViewById(R.id.ll_progress_container);
        progressLayout = findViewById(R.id.ll_progress);
        titleText = findViewById(R.id.tv_progress_title);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setProgressBarBackgroundColor(ColorStateList color) {
        containerLayout.setBackgroundTintList(color);
    }

    public void setProgressBarColor(ColorStateList color) {
        progressLayout.setBackgroundTintList(color);
    }

    /**
     * The fill's width comes from its weight relative to the container's weights. The value is
     * used as given, so what "percent" means depends on the container's setup in the layout.
     * Setting the params again triggers a new layout pass.
     */
    public void setProgressInPercent(float percent) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        params.weight = percent;
        progressLayout.setLayoutParams(params);
    }
}
