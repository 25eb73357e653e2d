/*
 * Binds a row inside a LinearLayout root that holds a radio button, its label and a price text
 * view. bind finds the three children, and getRoot returns the root it was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRadioButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class PriceRadioBinding implements ViewBinding {
    public final CustomTextView priceView;
    public final CustomRadioButton radioButton;
    public final CustomTextView radioButtonLabel;
    private final LinearLayout rootView;

    private PriceRadioBinding(LinearLayout rootView, CustomTextView priceView, CustomRadioButton radioButton, CustomTextView radioButtonLabel) {
        this.rootView = rootView;
        this.priceView = priceView;
        this.radioButton = radioButton;
        this.radioButtonLabel = radioButtonLabel;
    }

    /**
     * Checks priceView, then radioButton, then radioButtonLabel. missingId tracks the lookup in
     * progress, so the exception names the first one that returned null.
     */
    public static PriceRadioBinding bind(View view) {
        int missingId = R.id.priceView;
        CustomTextView priceView = (CustomTextView) ViewBindings.findChildViewById(view, R.id.priceView);
        if (priceView != null) {
            missingId = R.id.radioButton;
            CustomRadioButton radioButton = (CustomRadioButton) ViewBindings.findChildViewById(view, R.id.radioButton);
            if (radioButton != null) {
                missingId = R.id.radioButtonLabel;
                CustomTextView radioButtonLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.radioButtonLabel);
                if (radioButtonLabel != null) {
                    // Reached only when all three exist. The root must be a LinearLayout or the
                    // cast throws ClassCastException.
                    return new PriceRadioBinding((LinearLayout) view, priceView, radioButton, radioButtonLabel);
                }
            }
        }
        // For example, if only radioButtonLabel is absent, the first two checks pass and the
        // message names radioButtonLabel.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
