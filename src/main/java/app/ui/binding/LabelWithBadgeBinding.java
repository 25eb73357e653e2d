/*
 * Binds a LinearLayoutCompat root holding a text label and a badge image. bind looks up label,
 * then selectedBadge, and either returns a binding that stores both with the root or throws a
 * NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.castellana200.castellana200.R;

public final class LabelWithBadgeBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    public final CustomTextView label;
    public final ImageView selectedBadge;

    private LabelWithBadgeBinding(LinearLayoutCompat root, CustomTextView label, ImageView selectedBadge) {
        this.root = root;
        this.label = label;
        this.selectedBadge = selectedBadge;
    }

    @Override
    public @NonNull LinearLayoutCompat getRoot() {
        return this.root;
    }

    public static LabelWithBadgeBinding bind(@NonNull View rootView) {
        int id = R.id.label;
        CustomTextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = com.castellana200.castellana200.R.id.selectedBadge;
            ImageView selectedBadge = ViewBindings.findChildViewById(rootView, id);
            if (selectedBadge != null) {
                // The LinearLayoutCompat cast comes only after both children are found, so a root
                // of another type throws ClassCastException here.
                return new LabelWithBadgeBinding((LinearLayoutCompat) rootView, label, selectedBadge);
            }
        }
        // id still holds the last id searched, so a missing label reports label and a missing
        // badge reports selectedBadge.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
