/*
 * Wraps a row layout whose LinearLayout root holds a PaymentDetailsView under
 * R.id.paymentDetailsView. bind validates the child, then the root type, and returns an object
 * whose two references are fixed for its lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.payment.PaymentDetailsView;

/** Binding for row_ordering_payment_details. */
public final class OrderingPaymentDetailsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only in the constructor, from a lookup that bind has already checked is not null.
   */
  @NonNull
  public final PaymentDetailsView paymentDetailsView;

  private OrderingPaymentDetailsRowBinding(@NonNull LinearLayout rootView, @NonNull PaymentDetailsView paymentDetailsView) {
    this.rootView = rootView;
    this.paymentDetailsView = paymentDetailsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderingPaymentDetailsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required ID; a layout without it can never be bound here.
      id = R.id.paymentDetailsView;
      PaymentDetailsView paymentDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException here, after the
      // child was found.
      return new OrderingPaymentDetailsRowBinding((LinearLayout) rootView, paymentDetailsView);
    }
    // Only a break lands here, so id always holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
