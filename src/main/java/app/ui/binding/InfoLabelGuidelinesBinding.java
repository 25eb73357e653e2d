/*
 * Wraps a ConstraintLayout that holds a label between two guidelines and exposes only the label,
 * as infoLabelTv. bind verifies all three children before building the binding, so the guidelines
 * are required but not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class InfoLabelGuidelinesBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final CustomTextView infoLabelTv;

    private InfoLabelGuidelinesBinding(ConstraintLayout root, Guideline endGuideline, CustomTextView infoLabel, Guideline startGuideline) {
        this.root = root;
        this.infoLabelTv = infoLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks endGuideline, infoLabelTv, then startGuideline. A missing view
     * gives a NullPointerException carrying its resource name.
     */
    public static InfoLabelGuidelinesBinding bind(View rootView) {
        // id is reassigned before each lookup so that, after any failed check, it identifies the
        // view that was not found. For example, if endGuideline is present but infoLabelTv is not,
        // startGuideline is never searched.
        int id = R.id.endGuideline;
        Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
        if (endGuideline != null) {
            id = R.id.infoLabelTv;
            CustomTextView infoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoLabel != null) {
                id = R.id.startGuideline;
                Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
                if(startGuideline != null) {
                    // The root cast happens only after every child is found, so a root of another
                    // type throws ClassCastException here, not earlier.
                    return new InfoLabelGuidelinesBinding(
                        (ConstraintLayout) rootView,
                        endGuideline,
                        infoLabel,
                        startGuideline);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
