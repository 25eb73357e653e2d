/*
 * Binds the order history layout: a FrameLayout root holding an empty-state view, a progress
 * indicator, a recycler list and a swipe-to-refresh container. bind looks each of these up in
 * turn. For the progress indicator it goes one level further, binding that child with
 * ProgressIndicatorBinding so the nested binding's own lookup runs as well. All four exposed
 * fields are set from what was found. Any missing view ends the process with a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final ProgressIndicatorBinding orderHistoryProgressBar;

  @NonNull
  public final CustomRecyclerView orderHistoryRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentOrderHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateView emptyStateView, @NonNull ProgressIndicatorBinding orderHistoryProgressBar,
      @NonNull CustomRecyclerView orderHistoryRecyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.orderHistoryProgressBar = orderHistoryProgressBar;
    this.orderHistoryRecyclerView = orderHistoryRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      // The progress view is looked up as a plain View and then wrapped, so the orderHistoryProgressBar field
      // holds a ProgressIndicatorBinding, not the view.
      id = R.id.orderHistoryProgressBar;
      View orderHistoryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryProgressBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives a null view. Any
      // exception it throws propagates from here before the recycler and refresh lookups run.
      ProgressIndicatorBinding binding_progressBar = ProgressIndicatorBinding.bind(orderHistoryProgressBar);

      id = R.id.orderHistoryRecyclerView;
      CustomRecyclerView orderHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRecyclerView == null) {
        break missingId;
      }

      // The field is named refreshLayout but the ID looked up is swipeRefreshOrderHistory, so
      // renaming either side means updating this line to match.
      id = R.id.swipeRefreshOrderHistory;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast makes a FrameLayout root mandatory. The nested binding, not the raw progress
      // view, is what the constructor receives.
      return new FragmentOrderHistoryBinding((FrameLayout) rootView, emptyStateView, binding_progressBar,
          orderHistoryRecyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
