/*
 * Binds a list screen whose root is itself a SwipeRefreshLayout, exposing an empty-state view, a
 * recycler list and the refresh layout. bind looks up the two children inside a labeled block and
 * breaks out at the first missing one to throw a NullPointerException naming it. The refresh
 * layout is not looked up by id: it is the root view itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentLoadingBayListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final CustomRecyclerView loadingBayList;

  /**
   * Refers to the same object as rootView, so getRoot and this field return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentLoadingBayListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyStateView emptyStateView, @NonNull CustomRecyclerView loadingBayList,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.loadingBayList = loadingBayList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBayListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.loadingBayRecyclerView;
      CustomRecyclerView loadingBayList = ViewBindings.findChildViewById(rootView, id);
      if (loadingBayList == null) {
        break missingId;
      }

      // The root needs no lookup or null check; a root of another type fails here with
      // ClassCastException rather than the missing-view exception.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // rootView is cast a second time for the root argument, giving the same reference as
      // refreshLayout.
      return new FragmentLoadingBayListBinding((SwipeRefreshLayout) rootView, emptyStateView,
          loadingBayList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
