/*
 * Binds a vendor list screen rooted at a FrameLayout, with an empty-state view, a recycler list
 * and an included progress indicator wrapped in its own ProgressIndicatorBinding. bind uses nested
 * null checks in the order empty state, list, progress. When any check fails, control falls past
 * the ifs, and a NullPointerException names the id that was being searched.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentVendorsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmptyStateView emptyStateView;

    @NonNull
    public final CustomRecyclerView vendorRecyclerView;

    /**
     * vendorsProgressBar is a nested binding for an included layout, not a plain View.
     */
    @NonNull
    public final ProgressIndicatorBinding vendorsProgressBar;

    private FragmentVendorsBinding(@NonNull final FrameLayout rootView,
                              @NonNull final EmptyStateView emptyStateView,
                              @NonNull final CustomRecyclerView vendorRecyclerView,
                              @NonNull final ProgressIndicatorBinding vendorsProgressBar) {
        this.rootView = rootView;
        this.emptyStateView = emptyStateView;
        this.vendorRecyclerView = vendorRecyclerView;
        this.vendorsProgressBar = vendorsProgressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVendorsBinding bind(@NonNull final View rootView) {
        // id starts at the first lookup's value and is overwritten just before each later lookup.
        // After the ifs fall through, it holds the id of the view that came back null.
        int id = R.id.emptyStateView;
        final EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);

        if (emptyStateView != null) {
            id = R.id.vendorRecyclerView;
            final CustomRecyclerView vendorRecyclerView = ViewBindings.findChildViewById(rootView, id);

            if (vendorRecyclerView != null) {
                // The layout id is vendorsProgressBar, while the field is vendorsProgressBar.
                id = R.id.vendorsProgressBar;
                // Fetched as a plain View because it is wrapped in ProgressIndicatorBinding below
                // rather than stored directly.
                final View vendorsProgressBar = ViewBindings.findChildViewById(rootView, id);

                if (vendorsProgressBar != null) {
                    // Runs only after the null check, so the nested bind never receives null.
                    final ProgressIndicatorBinding progressBarBinding = ProgressIndicatorBinding.bind(vendorsProgressBar);
                    // The cast throws ClassCastException unless the root is a FrameLayout.
                    return new FragmentVendorsBinding((FrameLayout) rootView, emptyStateView, vendorRecyclerView, progressBarBinding);
                }
            }
        }
        // For example, if vendorRecyclerView is missing, id was last set to
        // R.id.vendorRecyclerView, and the progress lookup never ran.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
