/*
 * Wraps a FrameLayout that shows a progress bar, so callers can reach both the container and its
 * bar after a single lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

/**
 * Binding whose root is the progress container itself; the progress bar child is required and kept
 * as appProgressBar.
 */
public final class ProgressIndicatorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final ProgressBar appProgressBar;
    private ProgressIndicatorBinding(@NonNull FrameLayout root,
            @NonNull FrameLayout progressContainer, @NonNull ProgressBar progressIndicator) {
        this.root = root;
        this.progressContainer = progressContainer;
        this.appProgressBar = progressIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressIndicatorBinding bind(@NonNull View view) {
        // Casting first means a root that is not a FrameLayout fails with ClassCastException
        // before the child search; root and progressContainer end up as the same object.
        FrameLayout progressContainer = (FrameLayout) view;
        ProgressBar progressIndicator = ViewBindings.findChildViewById(view, R.id.progressIndicator);
        if (progressIndicator == null) {
            // With one required child there is no ID tracking: the message always names
            // progressIndicator, the ID whose view is stored in the appProgressBar field.
            String missingId = view.getResources().getResourceName(R.id.progressIndicator);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ProgressIndicatorBinding((FrameLayout) view, progressContainer, progressIndicator);
    }
}
