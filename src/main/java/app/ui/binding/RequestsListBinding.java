/*
 * Binds the fragment_concierge_requests layout, whose root is a SwipeRefreshLayout with an
 * empty-state view and a recycler view below it. Both inflate overloads create the tree and
 * delegate to bind. bind finds the two children by ID and throws a NullPointerException naming
 * whichever is absent first. The root is exposed both through getRoot and through a public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class RequestsListBinding implements ViewBinding {
    @NonNull private final SwipeRefreshLayout rootView;

    @NonNull public final EmptyStateView emptyStateView;

    @NonNull public final CustomRecyclerView requestsRecyclerView;

    /**
     * Not looked up by ID. bind passes the root object here, so this field and getRoot return the
     * same instance, and changes made through either affect the other.
     */
    @NonNull public final SwipeRefreshLayout refreshLayout;

    private RequestsListBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull EmptyStateView emptyStateView,
            @NonNull CustomRecyclerView requestsRecyclerView,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.emptyStateView = emptyStateView;
        this.requestsRecyclerView = requestsRecyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no layout parameters come from a parent and nothing
     * is attached.
     */
    @NonNull
    public static RequestsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so a given parent only supplies layout parameters. addView runs
     * only when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static RequestsListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_concierge_requests, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RequestsListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
      // When either lookup fails, control leaves this block with id holding that lookup's ID. If
      // both views are absent, emptyStateView is reported because it is checked first.
      missingId: {
    id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

    id = R.id.requestsRecyclerView;
      CustomRecyclerView requestsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (requestsRecyclerView == null) {
        break missingId;
      }

      // The root view is itself the refresh layout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Both casts require a SwipeRefreshLayout root. Any other root type throws
      // ClassCastException at the first cast above, even when both children were found.
      return new RequestsListBinding(
              (SwipeRefreshLayout) rootView, emptyStateView, requestsRecyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    }
