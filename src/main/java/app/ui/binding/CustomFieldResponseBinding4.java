/*
 * Binds a list row with name, quantity and cost labels, either from an existing view through bind
 * or by inflating the row layout into a parent through inflate. Unlike the other bindings, the
 * root is kept as a plain View with no cast, so any view type works as long as the three labels
 * are below it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CustomFieldResponseBinding4 implements ViewBinding {
  private final View rootView;

  public final CustomTextView labelCost;

  public final CustomTextView labelName;

  public final CustomTextView labelQuantity;

  private CustomFieldResponseBinding4(View rootView, CustomTextView labelCost,
      CustomTextView labelName, CustomTextView labelQuantity) {
    this.rootView = rootView;
    this.labelCost = labelCost;
    this.labelName = labelName;
    this.labelQuantity = labelQuantity;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldResponseBinding4 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.labelCost;
      CustomTextView labelCost = ViewBindings.findChildViewById(rootView, id);
      if (labelCost == null) {
        break missingId;
      }

      id = R.id.labelName;
      CustomTextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.labelQuantity;
      CustomTextView labelQuantity = ViewBindings.findChildViewById(rootView, id);
      if (labelQuantity == null) {
        break missingId;
      }

      return new CustomFieldResponseBinding4(rootView, labelCost, labelName, labelQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CustomFieldResponseBinding4 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws before inflating, since the layout is attached to this parent and
    // then looked up inside it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the inflated views to parent, and bind(parent)
    // then makes parent itself the binding's root, not a newly created view.
    inflater.inflate(R.layout.view_list_custom_field_response, parent);
    return bind(parent);
  }
}
