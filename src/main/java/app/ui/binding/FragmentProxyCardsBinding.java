/*
 * Holds typed references to a cards list and a toolbar beneath a LinearLayout root. bind resolves
 * both children by id from the given root. Only if each one is non-null does it cast the root and
 * build the holder; otherwise it throws a NullPointerException carrying the resource name of the
 * first id that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/**
 * Root must be a LinearLayout that holds the cards list and the toolbar.
 */
public final class FragmentProxyCardsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CustomRecyclerView cardsList;

    /**
     * Filled from the cbre_toolbar_view id and kept public, so callers can reach the toolbar
     * directly through this holder.
     */
    public final CbreToolbar cbreToolbar;

    private FragmentProxyCardsBinding(LinearLayout rootView, CustomRecyclerView cardsList,
            CbreToolbar cbreToolbar) {
        this.rootView = rootView;
        this.cardsList = cardsList;
        this.cbreToolbar = cbreToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    /**
     * Both children are required. The list is checked first, so when both are missing, the error
     * names the list's id.
     */
    public static FragmentProxyCardsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cardsList;
            CustomRecyclerView cardsList = ViewBindings.findChildViewById(rootView, id);
            if (cardsList == null) {
                break missingId;
            }

            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbar == null) {
                break missingId;
            }

            // If both children are found but the root is not a LinearLayout, this cast throws
            // ClassCastException rather than the missing-view NullPointerException.
            return new FragmentProxyCardsBinding((LinearLayout) rootView, cardsList, cbreToolbar);
        }
        // id still holds the lookup that broke out of the block, for example
        // R.id.cbre_toolbar_view when only the toolbar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
