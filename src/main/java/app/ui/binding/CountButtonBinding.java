/*
 * Binds a view whose root is a FrameLayout holding one required CustomMaterialButton child,
 * exposed as countLabel. Only bind is offered, so the caller must supply a view that is already
 * inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class CountButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomMaterialButton countLabel;

    private CountButtonBinding(@NonNull final FrameLayout rootView,
                               @NonNull final CustomMaterialButton countLabel) {
        this.rootView = rootView;
        this.countLabel = countLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountButtonBinding bind(@NonNull final View rootView) {
        final int id = R.id.countLabel;
        final CustomMaterialButton countLabel = ViewBindings.findChildViewById(rootView, id);

        // A missing child falls through to the exception below, whose message carries the full
        // resource name that getResourceName resolves from the countLabel id.
        if (countLabel != null) {
            return new CountButtonBinding((FrameLayout) rootView, countLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
