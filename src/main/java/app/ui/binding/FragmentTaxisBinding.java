/*
 * Holds a taxi list screen's views: a recycler list inside a swipe-to-refresh container, plus an
 * empty-state view. bind requires four children, checked in the order toolbar, empty state,
 * refresh container, list. If all are present, it returns a holder rooted at a LinearLayoutCompat.
 * Otherwise a NullPointerException names the first id that was not found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentTaxisBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshTaxis;

  @NonNull
  public final CustomRecyclerView taxiList;

  private FragmentTaxisBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CbreToolbar cbreToolbarView, @NonNull EmptyStateView emptyStateView,
      @NonNull SwipeRefreshLayout swipeRefreshTaxis, @NonNull CustomRecyclerView taxiList) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.swipeRefreshTaxis = swipeRefreshTaxis;
    this.taxiList = taxiList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Leaving this block with break skips the return. For example, if swipeRefreshTaxis is
    // missing, id equals R.id.swipeRefreshTaxis when control reaches the throw, and
    // taxiRecyclerView is never searched.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshTaxis;
      SwipeRefreshLayout swipeRefreshTaxis = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshTaxis == null) {
        break missingId;
      }

      // The taxiList field comes from the layout id taxiRecyclerView. The two names differ, so
      // search for the id when tracing this view in the layout.
      id = R.id.taxiRecyclerView;
      CustomRecyclerView taxiList = ViewBindings.findChildViewById(rootView, id);
      if (taxiList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root view is a LinearLayoutCompat.
      return new FragmentTaxisBinding((LinearLayoutCompat) rootView, cbreToolbarView, emptyStateView,
          swipeRefreshTaxis, taxiList);
    }
    // The resource name of the failing id is appended to the prefix, so the exception identifies
    // the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
