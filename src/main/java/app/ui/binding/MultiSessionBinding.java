/*
 * Binds a CustomConstraintLayout root holding a divider view and a recycler list, both required,
 * and exposes them as fields. bind looks up the divider first and then the list; the first one
 * missing decides the error, and a returned instance always has both.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.customview.CustomConstraintLayout;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class MultiSessionBinding implements ViewBinding {
    @NonNull
    private final CustomConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final CustomRecyclerView multiSessionList;

    private MultiSessionBinding(@NonNull final CustomConstraintLayout rootView,
                                @NonNull final View divider,
                                @NonNull final CustomRecyclerView multiSessionList) {
        this.rootView = rootView;
        this.divider = divider;
        this.multiSessionList = multiSessionList;
    }

    @Override
    @NonNull
    public CustomConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultiSessionBinding bind(@NonNull final View rootView) {
        int id = R.id.divider;
        final View divider = ViewBindings.findChildViewById(rootView, id);

        if (divider != null) {
            // The field is named multiSessionList but is found under the id multiSessionRv, so
            // renaming either the field or the layout id must keep this lookup in step with the
            // layout.
            id = com.castellana200.castellana200.R.id.multiSessionRv;
            final CustomRecyclerView multiSessionList = ViewBindings.findChildViewById(rootView, id);

            if (multiSessionList != null) {
                return new MultiSessionBinding((CustomConstraintLayout) rootView, divider, multiSessionList);
            }
        }
        // Reached only when a lookup returned null; id still holds that lookup's id, so a present
        // divider with an absent list reports multiSessionRv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
