/*
 * Binds the invitations list layout by finding the layout's toolbar, footer create button,
 * empty-state view, recycler and swipe-refresh layout under a LinearLayout root, and wraps them in
 * an immutable holder. The toolbar must be present for binding to succeed, but it is only handed
 * to the constructor and not kept, so callers reach just the four public views and the root. If
 * any lookup fails, binding stops at that view and throws with its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentVmsInvitationsListBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final FooterButton createNewButton;

    @NonNull public final EmptyStateView emptyStateView;

    @NonNull public final CustomRecyclerView invitationsRecyclerView;

    @NonNull public final SwipeRefreshLayout refreshLayout;

    /**
     * The toolbar parameter exists only so that bind can require that view; it is dropped here and
     * has no field.
     */
    private FragmentVmsInvitationsListBinding(
            @NonNull LinearLayout rootView,
            @NonNull CbreToolbar cbreToolbarView,
            @NonNull FooterButton createNewButton,
            @NonNull EmptyStateView emptyStateView,
            @NonNull CustomRecyclerView invitationsRecyclerView,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.createNewButton = createNewButton;
        this.emptyStateView = emptyStateView;
        this.invitationsRecyclerView = invitationsRecyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout, or the cast in the return throws ClassCastException after
     * every child has already been found.
     */
    @NonNull
    public static FragmentVmsInvitationsListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
      // Example: if the toolbar is present but R.id.createNewBtn is not, id still holds
      // R.id.createNewBtn when the break runs, so the message names that ID and the later three
      // lookups never happen.
      missingId: {
    id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

    // Field names differ from IDs here: createNewBtn feeds createNewButton and, further down,
    // swipeRefreshVms feeds refreshLayout, so a rename in the layout means changing these
    // constants, not the field names.
    id = R.id.createNewBtn;
      FooterButton createNewButton = ViewBindings.findChildViewById(rootView, id);
      if (createNewButton == null) {
        break missingId;
      }

    id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

    id = R.id.invitationsRecyclerView;
      CustomRecyclerView invitationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invitationsRecyclerView == null) {
        break missingId;
      }

    id = R.id.swipeRefreshVms;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentVmsInvitationsListBinding(
              (LinearLayout) rootView,
              cbreToolbarView,
              createNewButton,
              emptyStateView,
              invitationsRecyclerView,
              refreshLayout);
    }
    // getResourceName gives the full package:type/name form of the ID; this line is reached only
    // through a break, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    }
