/*
 * Wraps a LinearLayout holding a product title and a count label. bind finds the count first and
 * then the title, and either returns the typed binding or throws a NullPointerException with the
 * resource name of the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ProductSummaryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomTextView productCount;

  public final CustomTextView productTitle;

  private ProductSummaryBinding(
      LinearLayout rootView,
      CustomTextView productCount,
      CustomTextView productTitle
  ) {
    this.rootView = rootView;
    this.productCount = productCount;
    this.productTitle = productTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static ProductSummaryBinding bind(View view) {

    int id;
    missingId: {
      id = R.id.productCount;
      CustomTextView productCount = ViewBindings.findChildViewById(view, id);
      if (productCount == null) {
        break missingId;
      }

      id = R.id.productTitle;
      CustomTextView productTitle = ViewBindings.findChildViewById(view, id);
      if (productTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched, so view must be the LinearLayout itself; a parent
      // or any other type throws ClassCastException.
      return new ProductSummaryBinding((LinearLayout) view, productCount, productTitle
      );
    }
    // If both children are missing, only productCount is named.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
