/*
 * Binds a product row that shows a title, a count and a cost: bind checks six children under the
 * given root in a fixed order and, if all exist, builds a binding around the root cast to
 * ConstraintLayout. The count container and both guidelines are checked for but not stored, so
 * only the three text views are reachable from outside, plus the root through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ProductCountBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomTextView productCostLabel;

  public final CustomTextView productCountText;

  public final CustomTextView productTitleText;

  /**
   * countContainer and the two guidelines are taken only to mirror the lookups in bind; the
   * constructor keeps none of them.
   */
  private ProductCountBinding(ConstraintLayout rootView, FrameLayout countContainer,
      Guideline endGuideline, CustomTextView productCostLabel, CustomTextView productCountText,
      CustomTextView productTitleText, Guideline startGuideline) {
    this.rootView = rootView;
    this.productCostLabel = productCostLabel;
    this.productCountText = productCountText;
    this.productTitleText = productTitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCountBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.countContainer;
      FrameLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.productCostLabel;
      CustomTextView productCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (productCostLabel == null) {
        break missingId;
      }

      // The field is productCountText, but the id it is looked up by is productCount; productTitle
      // below follows the same pattern.
      id = R.id.productCount;
      CustomTextView productCountText = ViewBindings.findChildViewById(rootView, id);
      if (productCountText == null) {
        break missingId;
      }

      id = R.id.productTitle;
      CustomTextView productTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productTitleText == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      return new ProductCountBinding((ConstraintLayout) rootView, countContainer, endGuideline,
          productCostLabel, productCountText, productTitleText, startGuideline);
    }
    // getResourceName turns the last tried id into its full resource name, so a missing
    // productTitle is reported by that name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
