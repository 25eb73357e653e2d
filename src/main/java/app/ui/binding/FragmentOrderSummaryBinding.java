/*
 * Binds the order summary layout. bind requires a place-order footer button, a toolbar and a
 * recycler list under a ConstraintLayout root, and exposes the button and list as fields. Lookups
 * run in a fixed order and stop at the first missing view, whose resource name goes into a
 * NullPointerException. Instances come only from bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FooterButton btnPlaceOrder;

  @NonNull
  public final CustomRecyclerView orderSummaryRecyclerView;

  private FragmentOrderSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterButton btnPlaceOrder, @NonNull CbreToolbar cbreToolbarView,
      @NonNull CustomRecyclerView orderSummaryRecyclerView) {
    this.rootView = rootView;
    this.btnPlaceOrder = btnPlaceOrder;
    this.orderSummaryRecyclerView = orderSummaryRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // The place-order button is checked first, so its absence is the one reported even if the
      // list is missing too.
      id = R.id.btnPlaceOrder;
      FooterButton btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.orderSummaryRecyclerView;
      CustomRecyclerView orderSummaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children have been found.
      return new FragmentOrderSummaryBinding((ConstraintLayout) rootView, btnPlaceOrder, cbreToolbarView,
          orderSummaryRecyclerView);
    }
    // getResourceName turns the saved integer ID back into its package-qualified name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
