/*
 * Shows a shared space's summary: seat capacity, block fee, description, date, duration,
 * cancellation text and features. Each section sits in a group that is hidden when its value is
 * absent, so callers pass null for anything they do not want shown. setDetails is
 * setDetailsWithDate with no date, which hides the date section.
 */
package com.dalteza.fusionapplication.feature.sharedspace.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.List;

import app.format.AppFormattingKt;
import app.format.ViewExtensionsKt;

public class SharedSpaceDescriptionView extends ConstraintLayout {
    private TextView seatCapacityText;
    private TextView blockFeeText;
    private TextView descriptionText;
    private TextView featuresText;
    private TextView durationText;
    private TextView cutoffText;
    private TextView dateText;
    private Group seatsGroup;
    private Group paymentGroup;
    private Group dateGroup;
    private Group durationGroup;
    private Group cancellationGroup;
    private Group featuresGroup;

    public SharedSpaceDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_space_description, this);
        seatCapacityText = findViewById(R.id.seat_capacity_text);
        blockFeeText = findViewById(R.id.block_fee_text);
        descriptionText = findViewById(R.id.space_description_text);
        featuresText = findViewById(R.id.features_text);
        dateText = findViewById(R.id.date_text);
        durationText = findViewById(R.id.duration_text);
        cutoffText = findViewById(R.id.cutoff_text);

        seatsGroup = findViewById(R.id.seats_group);
        paymentGroup = findViewById(R.id.payment_group);
        dateGroup = findViewById(R.id.date_group);
        durationGroup = findViewById(R.id.duration_group);
        cancellationGroup = findViewById(R.id.cancellation_group);
        featuresGroup = findViewById(R.id.features_group);
    }

    public void setMaxDescriptionLines(int maxLines) {
        // Values of zero or less are ignored, leaving the current line limit and ellipsis as they
        // are.
        if (maxLines > 0) {
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            descriptionText.setMaxLines(maxLines);
        }
    }

    public void setDetails(String seatCapacity, SpannableString blockFee, String description,
                           List<SharedSpaceFeature> features, String duration, String cancellationText) {
        setDetailsWithDate(seatCapacity, blockFee, description, features, duration,
                cancellationText, null);
    }

    public void setDetailsWithDate(String seatCapacity, SpannableString blockFee, String description,
                           List<SharedSpaceFeature> features, String duration,
                           String cancellationText, String dateText) {
        seatCapacityText.setText(seatCapacity);
        seatsGroup.setVisibility(seatCapacity != null ? VISIBLE : GONE);
        // The description has its HTML indentation stripped and is rendered with links; it is
        // hidden when blank, not only when null.
        ViewExtensionsKt.setHtmlWithLinks(descriptionText, AppFormattingKt.stripHtmlIndent(description), null);
        descriptionText.setVisibility(AppUtils2.isNotBlank(description) ? VISIBLE : GONE);
        // The fee, seat, date, duration and cancellation sections check only for null, so an empty
        // string still shows its section with empty text.
        this.blockFeeText.setText(blockFee);
        paymentGroup.setVisibility(blockFee != null ? VISIBLE : GONE);
        this.dateText.setText(dateText);
        dateGroup.setVisibility(dateText != null ? VISIBLE : GONE);
        this.durationText.setText(duration);
        durationGroup.setVisibility(duration != null ? VISIBLE : GONE);
        cutoffText.setText(cancellationText);
        cancellationGroup.setVisibility(cancellationText != null ? VISIBLE : GONE);

        // Feature names are joined with a comma and a space, so two features named A and B read A,
        // B. With no features the text is left unchanged, but its group is hidden.
        if (AppUtils2.hasItems(features)) {
            StringBuilder featureText = new StringBuilder();
            for (int i = 0; i < features.size(); i++) {
                featureText.append(features.get(i).getName());
                if (i < features.size() - 1) {
                    featureText.append(", ");
                }
            }
            featuresText.setText(featureText.toString());
        }
        featuresGroup.setVisibility(AppUtils2.hasItems(features) ? VISIBLE : GONE);
    }
}
