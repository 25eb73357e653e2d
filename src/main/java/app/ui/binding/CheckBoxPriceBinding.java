/*
 * Wraps an already-inflated view whose root is a LinearLayout and exposes its check box, label
 * text and price text as public fields. There is no inflate method here. Callers inflate the
 * layout themselves and pass the root to bind. bind looks up the three children below that root
 * and either builds the binding or throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CheckBoxPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckBox checkBox;

  @NonNull
  public final CustomTextView checkBoxLabel;

  @NonNull
  public final CustomTextView priceView;

  private CheckBoxPriceBinding(@NonNull LinearLayout rootView, @NonNull CustomCheckBox checkBox,
      @NonNull CustomTextView checkBoxLabel, @NonNull CustomTextView priceView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxLabel = checkBoxLabel;
    this.priceView = priceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxPriceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The id variable is set before each lookup, so when a break leaves this block it still holds
    // the ID of the view that came back null.
    missingId: {
      id = R.id.checkBox;
      CustomCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBoxLabel;
      CustomTextView checkBoxLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLabel == null) {
        break missingId;
      }

      id = R.id.priceView;
      CustomTextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new CheckBoxPriceBinding((LinearLayout) rootView, checkBox, checkBoxLabel, priceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
