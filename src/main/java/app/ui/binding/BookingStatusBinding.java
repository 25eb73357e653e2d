/*
 * Binds a layout rooted in a ConstraintLayout to typed fields. bind looks up six child views by id
 * in a fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Otherwise it passes every found view to the private constructor, which keeps the root
 * and the three CustomTextViews. The divider and both guidelines must exist for bind to succeed,
 * though no field exposes them.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class BookingStatusBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final CustomTextView bookingReference;
    public final CustomTextView confirmationTitle;
    public final CustomTextView statusInfo;

    private BookingStatusBinding(ConstraintLayout root, CustomTextView bookingReference, CustomTextView confirmationTitle, View divider, ConstraintLayout root1, Guideline guidelineEnd, Guideline guidelineStart, CustomTextView statusInfo) {
        this.root = root;
        this.bookingReference = bookingReference;
        this.confirmationTitle = confirmationTitle;
        this.statusInfo = statusInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup overwrites id before it runs, so when a check fails, id holds the first missing
     * view. For example, with bookingReference present and confirmationTitle absent, the message
     * names confirmationTitle and no later view is searched.
     */
    public static BookingStatusBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bookingReference;
            CustomTextView bookingReference = ViewBindings.findChildViewById(rootView, id);
            if (bookingReference != null) {
                id = R.id.confirmationTitle;
                CustomTextView confirmationTitle = ViewBindings.findChildViewById(rootView, id);
                if (confirmationTitle != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        // This cast sits between the divider check and the guideline checks. A
                        // root that is not a ConstraintLayout therefore throws ClassCastException
                        // here instead of the missing-view exception, even if later views are
                        // absent.
                        ConstraintLayout root = (ConstraintLayout) rootView;
                        id = R.id.guidelineEnd;
                        Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                        if (guidelineEnd != null) {
                            id = R.id.guidelineStart;
                            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                            if (guidelineStart != null) {
                                id = R.id.statusInfo;
                                CustomTextView statusInfo = ViewBindings.findChildViewById(rootView, id);
                                if (statusInfo != null) {
                                    return new BookingStatusBinding((ConstraintLayout) rootView, bookingReference, confirmationTitle, divider, root, guidelineEnd, guidelineStart, statusInfo);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some check failed; leaving the block falls through to the
            // exception built from id.
            break missingId;
        }

        String resourceName = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

}
