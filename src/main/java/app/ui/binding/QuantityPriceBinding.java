/*
 * Binds the add and remove buttons and the price label of a quantity and price control. inflate
 * adds the layout's views directly into the given parent and then binds that parent, so the root
 * can be any View. bind also requires a countLabel EditText to exist and throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class QuantityPriceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The add and remove controls are FrameLayouts, so taps are handled on the frame rather than on
   * a Button.
   */
  @NonNull
  public final FrameLayout addBtn;

  @NonNull
  public final CustomTextView priceLabel;

  @NonNull
  public final FrameLayout removeBtn;

  private QuantityPriceBinding(@NonNull View rootView, @NonNull FrameLayout addBtn,
      @NonNull EditText countLabel, @NonNull CustomTextView priceLabel,
      @NonNull FrameLayout removeBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.priceLabel = priceLabel;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuantityPriceBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so the exception after a break names the first
    // view that is absent.
    int id;
    missingId: {
      id = R.id.addBtn;
      FrameLayout addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // countLabel must be found for bind to succeed, even though no field exposes it.
      id = R.id.countLabel;
      EditText countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      CustomTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      FrameLayout removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // The root is passed without a cast, so any View works. inflate relies on this because it
      // binds the parent ViewGroup.
      return new QuantityPriceBinding(rootView, addBtn, countLabel, priceLabel, removeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuantityPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Views are added straight into the parent, so a second call on the same parent would add a
    // second set of views.
    inflater.inflate(R.layout.view_quantity_price, parent);
    // Because bind searches the parent, the parent must not already hold other views with these
    // ids; otherwise the lookups may find those instead of the new ones.
    return QuantityPriceBinding.bind(parent);
  }
}
