/*
 * Binds a payment summary block held in a ConstraintLayout: the amount paid, the payment details
 * text, a payment-type icon and a label. bind resolves the four children in a fixed order; callers
 * inflate the layout elsewhere and pass its root here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class PaymentInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final CustomTextView amountPaidField;
    @NonNull
    public final CustomTextView paymentInfo;
    @NonNull
    public final ImageView paymentTypeIcon;
    @NonNull
    public final CustomTextView tvLabel;
    private PaymentInfoBinding(@NonNull ConstraintLayout root,
            @NonNull CustomTextView amountPaidField, @NonNull CustomTextView paymentInfo,
            @NonNull ImageView paymentTypeIcon, @NonNull CustomTextView tvLabel) {
        this.root = root;
        this.amountPaidField = amountPaidField;
        this.paymentInfo = paymentInfo;
        this.paymentTypeIcon = paymentTypeIcon;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Requires the passed view to be a ConstraintLayout, since the constructor call casts it. The
     * cast runs only after all four children are found, so a missing child is reported before a
     * wrong root type is.
     */
    @NonNull
    public static PaymentInfoBinding bind(@NonNull View view) {
        // id follows the current lookup so the thrown message names the first child that was not
        // found; if only tvLabel is absent, the message carries its resource name.
        int id;
        id = R.id.amountPaidField;
        CustomTextView amountPaidField = ViewBindings.findChildViewById(view, R.id.amountPaidField);
        if (amountPaidField != null) {
            id = R.id.paymentInfo;
            CustomTextView paymentInfo = ViewBindings.findChildViewById(view, R.id.paymentInfo);
            if (paymentInfo != null) {
                id = R.id.paymentTypeIcon;
                ImageView paymentTypeIcon = ViewBindings.findChildViewById(view, R.id.paymentTypeIcon);
                if (paymentTypeIcon != null) {
                    id = R.id.tvLabel;
                    CustomTextView tvLabel = ViewBindings.findChildViewById(view, R.id.tvLabel);
                    if (tvLabel != null) {
                        return new PaymentInfoBinding((ConstraintLayout) view, amountPaidField, paymentInfo, paymentTypeIcon, tvLabel);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
