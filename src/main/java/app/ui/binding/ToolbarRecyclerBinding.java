/*
 * Binds a LinearLayoutCompat screen made of a toolbar and a recycler view. bind looks up the
 * toolbar, then the list, under the given root, and throws with the first missing ID. The two
 * views are exposed as public fields alongside getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class ToolbarRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CbreToolbar toolbar;

  @NonNull
  public final CustomRecyclerView recyclerView;

  private ToolbarRecyclerBinding(@NonNull LinearLayoutCompat rootView, @NonNull CbreToolbar toolbar,
      @NonNull CustomRecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRecyclerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Both lookups share id, so after a break it holds whichever ID failed: the toolbar's if that
    // view is absent, otherwise the list's.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; a different root type fails with
      // ClassCastException.
      return new ToolbarRecyclerBinding((LinearLayoutCompat) rootView, toolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a binding with
    // missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
