/*
 * Binds a product attributes panel rooted in a ConstraintLayout: a recycler view, a close image, a
 * title text and four border views. bind requires all seven children, checked in this order, and
 * throws naming the first one absent. Only the recycler view and the close image are stored. The
 * title and the borders must exist but are dropped after the check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductAttributesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomRecyclerView attributesRecyclerView;

  @NonNull
  public final ImageView productAttributesClose;

  /**
   * Takes the seven found views in bind's lookup order. It stores only the root,
   * attributesRecyclerView and productAttributesClose.
   */
  private ProductAttributesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRecyclerView attributesRecyclerView, @NonNull View bottomBorder,
      @NonNull View endBorder, @NonNull CustomTextView mealNutritionTitle,
      @NonNull ImageView productAttributesClose, @NonNull View startBorder,
      @NonNull View topBorder) {
    this.rootView = rootView;
    this.attributesRecyclerView = attributesRecyclerView;
    this.productAttributesClose = productAttributesClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductAttributesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block. Success returns inside it, so the code
    // after the block handles only a missing view.
    missingId: {
      id = R.id.attributesRecyclerView;
      CustomRecyclerView attributesRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (attributesRecyclerView == null) {
        break missingId;
      }

      // The borders are held as plain View with no cast, so any view class under these ids passes.
      // Only null fails.
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.endBorder;
      View endBorder = ViewBindings.findChildViewById(rootView, id);
      if (endBorder == null) {
        break missingId;
      }

      id = R.id.mealNutritionTitle;
      CustomTextView mealNutritionTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (mealNutritionTitle == null) {
        break missingId;
      }

      id = R.id.productAttributesClose;
      ImageView productAttributesClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productAttributesClose == null) {
        break missingId;
      }

      id = R.id.startBorder;
      View startBorder = ViewBindings.findChildViewById(rootView, id);
      if (startBorder == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // The root is cast after all seven lookups. A root that is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new ProductAttributesBinding((ConstraintLayout) rootView, attributesRecyclerView,
          bottomBorder, endBorder, mealNutritionTitle, productAttributesClose, startBorder,
          topBorder);
    }
    // id holds the lookup that failed. For example, if only topBorder is absent, the six earlier
    // lookups succeed and the message ends in id/topBorder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
