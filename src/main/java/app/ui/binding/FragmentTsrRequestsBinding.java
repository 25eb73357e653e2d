/*
 * Wraps a list screen layout that has a toolbar and a recycler view, both resolved by bind before
 * the private constructor stores them. bind tries the toolbar first, then the list, and throws a
 * NullPointerException that names the first absent ID. The root is cast to LinearLayout only after
 * both children are found.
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
 * Holds typed references resolved once by bind. The root must be a LinearLayout.
 */
public final class FragmentTsrRequestsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CbreToolbar toolbar;

  public final CustomRecyclerView tsrRecyclerView;

  private FragmentTsrRequestsBinding(LinearLayout rootView, CbreToolbar toolbar, CustomRecyclerView tsrRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tsrRecyclerView = tsrRecyclerView;
  }

  /**
   * Both IDs are required. If the toolbar is missing, the recycler view is never looked up.
   */
  public static FragmentTsrRequestsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tsrRecyclerView;
      CustomRecyclerView tsrRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tsrRecyclerView == null) {
        break missingId;
      }

      // A root of any other type passes both lookups and then throws ClassCastException at this
      // cast.
      return new FragmentTsrRequestsBinding((LinearLayout) rootView, toolbar, tsrRecyclerView);
    }
    // id still holds the ID that broke out of the block, so the name here is either the toolbar's
    // or tsrRecyclerView's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
