/*
 * Binds a cost breakdown layout that has amount text views and row containers for delivery,
 * promotion, subtotal, tax, tip and total, plus a status label. inflate builds the layout
 * detached, optionally adds it to the parent, and then passes the new root to bind. bind resolves
 * each required child id in a fixed order and throws a NullPointerException on the first one
 * absent, so a returned binding has every listed field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CostSummaryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomTextView deliveryAmount;

  public final LinearLayout deliveryGroup;

  public final CustomTextView promotionAmount;

  public final LinearLayout promotionGroup;

  public final CustomTextView statusLabel;

  public final CustomTextView subTotalAmount;

  public final LinearLayout subTotalGroup;

  public final CustomTextView subTotalLabel;

  public final CustomTextView taxAmount;

  public final LinearLayout taxGroup;

  public final CustomTextView taxLabel;

  public final CustomTextView tipAmount;

  public final LinearLayout tipGroup;

  public final CustomTextView totalAmount;

  public final LinearLayout totalGroup;

  /**
   * Argument order matches the lookup order in bind; adding or removing a view means changing both
   * this signature and the constructor call at the end of bind.
   */
  private CostSummaryBinding(final LinearLayout rootView, final CustomTextView deliveryAmount,
      final LinearLayout deliveryGroup, final CustomTextView deliveryLabel,
      final CustomTextView promotionAmount, final LinearLayout promotionGroup,
      final CustomTextView promotionLabel, final CustomTextView statusLabel,
      final CustomTextView subTotalAmount, final LinearLayout subTotalGroup,
      final CustomTextView subTotalLabel, final CustomTextView taxAmount,
      final LinearLayout taxGroup, final CustomTextView taxLabel,
      final CustomTextView tipAmount, final LinearLayout tipGroup,
      final CustomTextView tipLabel, final CustomTextView totalAmount,
      final LinearLayout totalGroup, final CustomTextView totalLabel) {
    this.rootView = rootView;
    this.deliveryAmount = deliveryAmount;
    this.deliveryGroup = deliveryGroup;
    this.promotionAmount = promotionAmount;
    this.promotionGroup = promotionGroup;
    this.statusLabel = statusLabel;
    this.subTotalAmount = subTotalAmount;
    this.subTotalGroup = subTotalGroup;
    this.subTotalLabel = subTotalLabel;
    this.taxAmount = taxAmount;
    this.taxGroup = taxGroup;
    this.taxLabel = taxLabel;
    this.tipAmount = tipAmount;
    this.tipGroup = tipGroup;
    this.totalAmount = totalAmount;
    this.totalGroup = totalGroup;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CostSummaryBinding bind(final View view) {
    int id;
    // As in the other bindings, id is set before each lookup, so after a break it names the child
    // that failed; e.g. if everything up to taxGroup resolves but taxLabel is absent, the
    // exception names taxLabel.
    missingId: {
      id = R.id.deliveryAmount;
      final CustomTextView deliveryAmount = ViewBindings.findChildViewById(view, id);
      if (deliveryAmount == null) {
        break missingId;
      }

      id = R.id.deliveryGroup;
      final LinearLayout deliveryGroup = ViewBindings.findChildViewById(view, id);
      if (deliveryGroup == null) {
        break missingId;
      }

      // deliveryLabel must exist for bind to succeed, just like the views stored in fields, so
      // removing it from the layout makes every bind call throw.
      id = R.id.deliveryLabel;
      final CustomTextView deliveryLabel = ViewBindings.findChildViewById(view, id);
      if (deliveryLabel == null) {
        break missingId;
      }

      id = R.id.promotionAmount;
      final CustomTextView promotionAmount = ViewBindings.findChildViewById(view, id);
      if (promotionAmount == null) {
        break missingId;
      }

      id = R.id.promotionGroup;
      final LinearLayout promotionGroup = ViewBindings.findChildViewById(view, id);
      if (promotionGroup == null) {
        break missingId;
      }

      id = R.id.promotionLabel;
      final CustomTextView promotionLabel = ViewBindings.findChildViewById(view, id);
      if (promotionLabel == null) {
        break missingId;
      }

      // statusLabel is looked up between the promotion and subtotal views; lookup order only
      // decides which id is reported when several are missing at once.
      id = R.id.statusLabel;
      final CustomTextView statusLabel = ViewBindings.findChildViewById(view, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.subTotalAmount;
      final CustomTextView subTotalAmount = ViewBindings.findChildViewById(view, id);
      if (subTotalAmount == null) {
        break missingId;
      }

      id = R.id.subTotalGroup;
      final LinearLayout subTotalGroup = ViewBindings.findChildViewById(view, id);
      if (subTotalGroup == null) {
        break missingId;
      }

      id = R.id.subTotalLabel;
      final CustomTextView subTotalLabel = ViewBindings.findChildViewById(view, id);
      if (subTotalLabel == null) {
        break missingId;
      }

      id = R.id.taxAmount;
      final CustomTextView taxAmount = ViewBindings.findChildViewById(view, id);
      if (taxAmount == null) {
        break missingId;
      }

      id = R.id.taxGroup;
      final LinearLayout taxGroup = ViewBindings.findChildViewById(view, id);
      if (taxGroup == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      final CustomTextView taxLabel = ViewBindings.findChildViewById(view, id);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.tipAmount;
      final CustomTextView tipAmount = ViewBindings.findChildViewById(view, id);
      if (tipAmount == null) {
        break missingId;
      }

      id = R.id.tipGroup;
      final LinearLayout tipGroup = ViewBindings.findChildViewById(view, id);
      if (tipGroup == null) {
        break missingId;
      }

      id = R.id.tipLabel;
      final CustomTextView tipLabel = ViewBindings.findChildViewById(view, id);
      if (tipLabel == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      final CustomTextView totalAmount = ViewBindings.findChildViewById(view, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalGroup;
      final LinearLayout totalGroup = ViewBindings.findChildViewById(view, id);
      if (totalGroup == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      final CustomTextView totalLabel = ViewBindings.findChildViewById(view, id);
      if (totalLabel == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a root of the wrong
      // type; a root that is not a LinearLayout throws ClassCastException.
      return new CostSummaryBinding((LinearLayout) view, deliveryAmount, deliveryGroup, deliveryLabel, promotionAmount, promotionGroup, promotionLabel, statusLabel, subTotalAmount, subTotalGroup, subTotalLabel, taxAmount, taxGroup, taxLabel, tipAmount, tipGroup, tipLabel, totalAmount, totalGroup, totalLabel);
    }
    // Reached only through a break, with id still holding the id from the failed step.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CostSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching, so the root keeps them when added below; the binding's root is the
    // inflated LinearLayout, not parent.
    final View root = inflater.inflate(R.layout.view_cost_summary, parent, false);
    // Attaching is the caller's choice here, unlike the checkbox input field binding, whose
    // inflate always attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
