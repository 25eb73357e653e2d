/*
 * Binds a payment details section: a linear-layout root holding a section header, an icon, a plain
 * label, an info label and a nested linear layout for payment info. inflate builds the tree,
 * optionally adds it to parent, then delegates to bind. bind resolves the five children in order
 * and throws NullPointerException naming the first id it cannot find. The resulting holder exposes
 * each child as a final public field for callers to fill in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;

@SuppressWarnings("all")
public final class PaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final InfoLabelView infoLabel;

  @NonNull
  public final CustomTextView label;

  @NonNull
  public final ListSectionHeaderView paymentDetailsLabel;

  /**
   * A nested container distinct from root, although both have the LinearLayoutCompat type.
   */
  @NonNull
  public final LinearLayoutCompat paymentInfo;

  private PaymentDetailsBinding(@NonNull LinearLayoutCompat root, @NonNull ImageView icon,
      @NonNull InfoLabelView infoLabel, @NonNull CustomTextView label,
      @NonNull ListSectionHeaderView paymentDetailsLabel,
      @NonNull LinearLayoutCompat paymentInfo) {
    this.root = root;
    this.icon = icon;
    this.infoLabel = infoLabel;
    this.label = label;
    this.paymentDetailsLabel = paymentDetailsLabel;
    this.paymentInfo = paymentInfo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static PaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching,
    // so attachToParent alone decides whether the view joins parent.
    View root = inflater.inflate(com.castellana200.castellana200.R.layout.view_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The fully qualified R here resolves to the same resource class as the imported R used for
      // icon and label.
      id = com.castellana200.castellana200.R.id.infoLabel;
      InfoLabelView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.label;
      CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.paymentDetailsLabel;
      ListSectionHeaderView paymentDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsLabel == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.paymentInfo;
      LinearLayoutCompat paymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfo == null) {
        break missingId;
      }

      // Because the lookups run before the cast, a root of the wrong type surfaces as
      // ClassCastException only after all five children are found.
      return new PaymentDetailsBinding((LinearLayoutCompat) rootView, icon, infoLabel, label, paymentDetailsLabel, paymentInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
