/*
 * Binds the LinearLayout root of a screen listing access credentials to its empty-state view and
 * credentials list. bind requires a toolbar and both of those views. It builds the binding when
 * all three exist and otherwise throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentChubbAccessBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EmptyStateView chubbEmptyView;

  public final CustomRecyclerView credentialsList;

  /**
   * bind requires the toolbar, but no field keeps it. chubbEmptyView holds the EmptyStateView that
   * bind found.
   */
  private FragmentChubbAccessBinding(LinearLayout rootView, CbreToolbar toolbar, EmptyStateView chubbEmptyView,
      CustomRecyclerView credentialsList) {
    this.rootView = rootView;
    this.chubbEmptyView = chubbEmptyView;
    this.credentialsList = credentialsList;
  }

  /**
   * Checks run toolbar, empty view, list. A layout missing both the empty view and the list
   * reports only chubbEmptyView.
   */
  public static FragmentChubbAccessBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cbre_toolbar_view;
      // The explicit cast duplicates what the generic return type already does. A mismatched view
      // type still fails with ClassCastException at this line.
      CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chubbEmptyView;
      EmptyStateView chubbEmptyView = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (chubbEmptyView == null) {
        break missingId;
      }

      // A caller can switch between credentialsList and chubbEmptyView, since bind guarantees that
      // both exist together.
      id = R.id.credentialsList;
      CustomRecyclerView credentialsList = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (credentialsList == null) {
        break missingId;
      }

      // Only this return leaves the block normally. The LinearLayout cast happens here, after all
      // three lookups.
      return new FragmentChubbAccessBinding((LinearLayout) rootView, toolbar, chubbEmptyView, credentialsList);
    }
    // Reached only through break, with id set by the last assignment before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  /**
   * getRoot returns the same view passed to bind, cast to LinearLayout, not a child found by ID.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
