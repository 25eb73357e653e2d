/*
 * Ties the LinearLayout root of an elevator screen to its recycler view. bind requires both a
 * toolbar and the recycler view. It returns a binding when both are found and otherwise throws a
 * NullPointerException naming the missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class FragmentBraxosElevatorBinding implements ViewBinding {
    private final LinearLayout root;

    public final CustomRecyclerView recyclerview;

    /**
     * The toolbar is accepted only to prove it exists; the object keeps just the root and the
     * recycler view.
     */
    private FragmentBraxosElevatorBinding(LinearLayout root, CbreToolbar cbreToolbarView, CustomRecyclerView recyclerView) {
        this.root = root;
        this.recyclerview = recyclerView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return root;
    }

    public static FragmentBraxosElevatorBinding bind(@NonNull View rootView) {
        int id;
        // Nested checks replace the early breaks used elsewhere. Success returns from the
        // innermost branch, so control reaches the break only when a lookup returned null, and id
        // then names it.
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView != null) {
                // id is reassigned only after the toolbar is found. If the toolbar is missing, the
                // message names cbre_toolbar_view, not recyclerview.
                id = R.id.recyclerview;
                CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    return new FragmentBraxosElevatorBinding((LinearLayout) rootView, cbreToolbarView, recyclerView);
                }
            }
            break missingId;
        }

        // Building the message from getResourceName gives, for a missing list, a name whose entry
        // part is recyclerview.
        String resourceName = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

}
