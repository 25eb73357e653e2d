/*
 * Binds an order-status panel rooted in a LinearLayoutCompat, made of a status field plus code,
 * order-placed, delivered and receipt views, each with a field, a group and a label. bind resolves
 * all thirteen child views in a fixed order and builds the binding only when every one is present,
 * exposing the fields and groups as public final fields. The root is exposed twice, through
 * getRoot and through rootGroup, and both refer to the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomTextView codeField;

  @NonNull
  public final LinearLayoutCompat codeGroup;

  /**
   * Same object as rootView: bind passes the cast root for both constructor arguments, so the
   * whole panel can be handled like the other group views.
   */
  @NonNull
  public final LinearLayoutCompat rootGroup;

  @NonNull
  public final CustomTextView deliveredField;

  @NonNull
  public final LinearLayoutCompat deliveredGroup;

  @NonNull
  public final CustomTextView orderPlacedField;

  @NonNull
  public final LinearLayoutCompat orderPlacedGroup;

  @NonNull
  public final CustomTextView orderStatusField;

  @NonNull
  public final CustomTextView receiptField;

  @NonNull
  public final LinearLayoutCompat receiptGroup;

  private OrderStatusBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomTextView codeField, @NonNull LinearLayoutCompat codeGroup,
      @NonNull CustomTextView codeLabel, @NonNull LinearLayoutCompat rootGroup,
      @NonNull CustomTextView deliveredField, @NonNull LinearLayoutCompat deliveredGroup,
      @NonNull CustomTextView deliveredLabel, @NonNull CustomTextView orderPlacedField,
      @NonNull LinearLayoutCompat orderPlacedGroup, @NonNull CustomTextView orderPlacedLabel,
      @NonNull CustomTextView orderStatusField, @NonNull CustomTextView receiptField,
      @NonNull LinearLayoutCompat receiptGroup, @NonNull CustomTextView receiptLabel) {
    this.rootView = rootView;
    this.codeField = codeField;
    this.codeGroup = codeGroup;
    this.rootGroup = rootGroup;
    this.deliveredField = deliveredField;
    this.deliveredGroup = deliveredGroup;
    this.orderPlacedField = orderPlacedField;
    this.orderPlacedGroup = orderPlacedGroup;
    this.orderStatusField = orderStatusField;
    this.receiptField = receiptField;
    this.receiptGroup = receiptGroup;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // Lookups proceed alphabetically by view name, so if both receiptGroup and codeLabel were
      // absent the error would name codeLabel, the earlier one.
      id = R.id.codeField;
      CustomTextView codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.codeGroup;
      LinearLayoutCompat codeGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeGroup == null) {
        break missingId;
      }

      id = R.id.codeLabel;
      CustomTextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      // rootGroup needs no lookup because it is the bound root itself. A root that is not a
      // LinearLayoutCompat therefore fails here with ClassCastException after the three code
      // lookups have passed but before any delivered lookup runs.
      LinearLayoutCompat rootGroup = (LinearLayoutCompat) rootView;

      id = R.id.deliveredField;
      CustomTextView deliveredField = ViewBindings.findChildViewById(rootView, id);
      if (deliveredField == null) {
        break missingId;
      }

      id = R.id.deliveredGroup;
      LinearLayoutCompat deliveredGroup = ViewBindings.findChildViewById(rootView, id);
      if (deliveredGroup == null) {
        break missingId;
      }

      id = R.id.deliveredLabel;
      CustomTextView deliveredLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveredLabel == null) {
        break missingId;
      }

      id = R.id.orderPlacedField;
      CustomTextView orderPlacedField = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedField == null) {
        break missingId;
      }

      id = R.id.orderPlacedGroup;
      LinearLayoutCompat orderPlacedGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedGroup == null) {
        break missingId;
      }

      id = R.id.orderPlacedLabel;
      CustomTextView orderPlacedLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedLabel == null) {
        break missingId;
      }

      id = R.id.orderStatusField;
      CustomTextView orderStatusField = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusField == null) {
        break missingId;
      }

      id = R.id.receiptField;
      CustomTextView receiptField = ViewBindings.findChildViewById(rootView, id);
      if (receiptField == null) {
        break missingId;
      }

      id = R.id.receiptGroup;
      LinearLayoutCompat receiptGroup = ViewBindings.findChildViewById(rootView, id);
      if (receiptGroup == null) {
        break missingId;
      }

      id = R.id.receiptLabel;
      CustomTextView receiptLabel = ViewBindings.findChildViewById(rootView, id);
      if (receiptLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views. Argument order must match
      // the constructor's parameter list, since neighbouring parameters share types and a swap
      // would still compile.
      return new OrderStatusBinding(rootGroup, codeField, codeGroup, codeLabel, rootGroup,
          deliveredField, deliveredGroup, deliveredLabel, orderPlacedField, orderPlacedGroup,
          orderPlacedLabel, orderStatusField, receiptField, receiptGroup, receiptLabel);
    }
    // Example: with deliveredGroup missing, id was last set to R.id.deliveredGroup, so the thrown
    // message ends with that view's resource name and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
