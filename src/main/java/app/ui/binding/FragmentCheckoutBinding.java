/*
 * Resolves a checkout screen's list, submit button and toolbar from an inflated view tree into
 * final public fields. bind looks them up in order and builds the binding only when all three
 * exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/** Binding for fragment_checkout. */
public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView list;

  @NonNull
  public final CustomMaterialButton submitBookingBtn;

  /**
   * The toolbar is kept as a public field and is found under the ID cbre_toolbar_view rather than
   * one named toolbar.
   */
  @NonNull
  public final CbreToolbar toolbar;

  private FragmentCheckoutBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView list, @NonNull CustomMaterialButton submitBookingBtn, @NonNull CbreToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.submitBookingBtn = submitBookingBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      CustomRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.submitBookingBtn;
      CustomMaterialButton submitBookingBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBookingBtn == null) {
        break missingId;
      }

      // Looked up last, so when list or submitBookingBtn is also missing, the message names that
      // one instead.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a root of another type throws
      // ClassCastException only once every child is found.
      return new FragmentCheckoutBinding((LinearLayout) rootView, list, submitBookingBtn, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
