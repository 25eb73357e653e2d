/*
 * Gives a request-groups screen typed access to an empty-state view, an included progress
 * indicator, a swipe-to-refresh container and a recycler list, all under a FrameLayout root. bind
 * checks four ids in order. It wraps the progress child in its own ProgressIndicatorBinding as
 * soon as that child is found. Any missing id ends the lookups, and a NullPointerException names
 * it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentTsrRequestGroupsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final EmptyStateView emptyStateView;

  public final ProgressIndicatorBinding requestsProgressBar;

  /**
   * Filled from the layout id swipeRefreshTsr, so the field name and the id differ.
   */
  public final SwipeRefreshLayout swipeRefresh;

  public final CustomRecyclerView tsrRecyclerView;

  private FragmentTsrRequestGroupsBinding(FrameLayout rootView, EmptyStateView emptyStateView,
      ProgressIndicatorBinding requestsProgressBar, SwipeRefreshLayout swipeRefreshTsr,
      CustomRecyclerView tsrRecyclerView) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.requestsProgressBar = requestsProgressBar;
    this.swipeRefresh = swipeRefreshTsr;
    this.tsrRecyclerView = tsrRecyclerView;
  }

  public static FragmentTsrRequestGroupsBinding bind(View rootView) {
    int id;
    // A break out of this block jumps to the throw with id holding the failing lookup. For
    // example, if tsrRecyclerView is absent, the message names tsrRecyclerView, after every
    // earlier lookup has already run.
    missingId: {
      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.requestsProgressBar;
      View requestsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (requestsProgressBar == null) {
        break missingId;
      }
      // The nested binding is built before swipeRefreshTsr and tsrRecyclerView are checked, so it
      // is created even when one of those later lookups then fails.
      ProgressIndicatorBinding binding_requestsProgressBar = ProgressIndicatorBinding.bind(requestsProgressBar);

      id = R.id.swipeRefreshTsr;
      SwipeRefreshLayout swipeRefreshTsr = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshTsr == null) {
        break missingId;
      }

      id = R.id.tsrRecyclerView;
      CustomRecyclerView tsrRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tsrRecyclerView == null) {
        break missingId;
      }

      // Reached only when all four children exist. The cast requires a FrameLayout root.
      return new FragmentTsrRequestGroupsBinding((FrameLayout) rootView, emptyStateView, binding_requestsProgressBar, swipeRefreshTsr, tsrRecyclerView);
    }
    // Turns the numeric id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  /**
   * Returns the same view that was passed to bind, after the cast.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
