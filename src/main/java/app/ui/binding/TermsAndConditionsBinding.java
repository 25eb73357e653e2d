/*
 * Binds the view_terms_and_conditions layout, a LinearLayout root, to a label, a checkbox, a
 * divider and a warning label. inflate builds the tree and calls bind, which finds termsLabel,
 * termsView, view2 and warningLabel in that order. bind throws a NullPointerException naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

public final class TermsAndConditionsBinding implements ViewBinding {
    private final LinearLayout root;

    public final CustomTextView termsLabel;
    public final CustomCheckBox termsView;
    public final View view2;
    public final InfoLabelView warningLabel;

    private TermsAndConditionsBinding(LinearLayout root, LinearLayout linearLayout, CustomTextView termsLabel, CustomCheckBox termsView, View divider, InfoLabelView warningLabel) {
        this.root = root;
        this.termsLabel = termsLabel;
        this.termsView = termsView;
        this.view2 = divider;
        this.warningLabel = warningLabel;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return this.root;
    }

    public static TermsAndConditionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when every child is missing.
            LinearLayout linearLayout = (LinearLayout) rootView;

            // id is overwritten before each lookup. If termsLabel and termsView exist but the
            // divider does not, the message names view2 and warningLabel is never searched.
            id = R.id.termsLabel;
            CustomTextView termsLabel = ViewBindings.findChildViewById(rootView, id);
            if (termsLabel != null) {
                id = R.id.termsView;
                CustomCheckBox termsView = ViewBindings.findChildViewById(rootView, id);
                if (termsView != null) {
                    // The view2 field is the divider. Renaming that id in the layout
                    // makes bind throw.
                    id = R.id.view2;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = R.id.warningLabel;
                        InfoLabelView warningLabel = ViewBindings.findChildViewById(rootView, id);
                        if (warningLabel != null) {
                            return new TermsAndConditionsBinding((LinearLayout) rootView, linearLayout, termsLabel, termsView, divider, warningLabel);
                        }
                    }
                }
            }
            // Leaving the block after a failed check falls through to the exception built from the
            // last id tried.
            break missingId;
        }

        String resourceName = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

    public static TermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater gets parent only for layout params. The view is added by hand when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.view_terms_and_conditions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
