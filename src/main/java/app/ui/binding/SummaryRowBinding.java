/*
 * Binds a row of three text views for amount, description and title under a LinearLayoutCompat
 * root. bind locates them in that order and throws on the first one that is absent. Otherwise it
 * builds a fixed holder whose getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class SummaryRowBinding implements ViewBinding {
    public final CustomTextView amountLabel;
    public final CustomTextView descriptionLabel;
    private final LinearLayoutCompat rootView;
    public final CustomTextView titleLabel;

    private SummaryRowBinding(LinearLayoutCompat rootView, CustomTextView amountLabel, CustomTextView descriptionLabel, CustomTextView titleLabel) {
        this.rootView = rootView;
        this.amountLabel = amountLabel;
        this.descriptionLabel = descriptionLabel;
        this.titleLabel = titleLabel;
    }

    /**
     * missingId is reassigned just before each lookup. When a lookup returns null, control falls
     * through every enclosing if to the throw with that ID.
     */
    public static SummaryRowBinding bind(View view) {
        int missingId = R.id.amountLabel;
        CustomTextView amountLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.amountLabel);
        if (amountLabel != null) {
            missingId = R.id.descriptionLabel;
            CustomTextView descriptionLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.descriptionLabel);
            if (descriptionLabel != null) {
                missingId = R.id.titleLabel;
                CustomTextView titleLabel = (CustomTextView) ViewBindings.findChildViewById(view, R.id.titleLabel);
                if (titleLabel != null) {
                    // The root is cast to LinearLayoutCompat only here, so a mismatched root type
                    // shows up after the children have been confirmed.
                    return new SummaryRowBinding((LinearLayoutCompat) view, amountLabel, descriptionLabel, titleLabel);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Returns the root as LinearLayoutCompat, a narrower type than View, which Java allows as a
     * covariant override.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
