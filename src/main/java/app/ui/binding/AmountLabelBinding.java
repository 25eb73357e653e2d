/*
 * Binds an inflated layout whose root is a LinearLayoutCompat to its one amount label text view,
 * and throws with the label's resource name if that ID is not found under the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class AmountLabelBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayoutCompat root;

    public final CustomTextView amountLabel;

    private AmountLabelBinding(LinearLayoutCompat root, CustomTextView amountLabel) {
        this.root = root;
        this.amountLabel = amountLabel;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static AmountLabelBinding bind(View rootView) {
        CustomTextView amountLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.amountLabel);
        if (amountLabel == null) {
            // With a single required view no labeled block is needed, so the message is built
            // directly from the amountLabel ID.
            String missingId = rootView.getResources().getResourceName(R.id.amountLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if rootView is not a LinearLayoutCompat.
        return new AmountLabelBinding((LinearLayoutCompat) rootView, amountLabel);
    }
}
