/*
 * Wraps a row whose LinearLayout root holds two CustomTextView children, and resolves both once in
 * bind so callers reach them through fields. bind is the only way to build an instance, and it
 * either returns a binding with every field set or throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class AttributeRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView amountView;

    @NonNull
    public final CustomTextView titleView;

    private AttributeRowBinding(@NonNull LinearLayout rootView,
            @NonNull CustomTextView amountView, @NonNull CustomTextView titleView) {
        this.rootView = rootView;
        this.amountView = amountView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttributeRowBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the first view not found. If the
        // amount view exists but the title view does not, the message names attributeTitleView.
        missingId: {
            id = R.id.attributeAmountView;
            CustomTextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }

            id = R.id.attributeTitleView;
            CustomTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new AttributeRowBinding((LinearLayout) rootView, amountView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
