/*
 * Binds a product card laid out in a ConstraintLayout: an image inside a card view, plus price and
 * title text views. bind verifies four child IDs in order (image card, image, price, title) and
 * throws with the first absent one. Callers reach the image, price and title through public fields
 * to fill them in. There is no inflate method, so the binding is applied to views that were
 * created elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ProductCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final CustomTextView productPriceView;

  @NonNull
  public final CustomTextView productTitleView;

  /**
   * Called only from bind, after all four lookups have succeeded.
   */
  private ProductCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView productImageCard, @NonNull ImageView productImageView,
      @NonNull CustomTextView productPriceView, @NonNull CustomTextView productTitleView) {
    this.rootView = rootView;
    this.productImageView = productImageView;
    this.productPriceView = productPriceView;
    this.productTitleView = productTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Because the card is checked first, a layout missing both the card and the image reports the
    // card's ID.
    missingId: {
      id = R.id.productImageCard;
      CardView productImageCard = ViewBindings.findChildViewById(rootView, id);
      if (productImageCard == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.productPriceView;
      CustomTextView productPriceView = ViewBindings.findChildViewById(rootView, id);
      if (productPriceView == null) {
        break missingId;
      }

      id = R.id.productTitleView;
      CustomTextView productTitleView = ViewBindings.findChildViewById(rootView, id);
      if (productTitleView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type throws ClassCastException.
      return new ProductCardBinding((ConstraintLayout) rootView, productImageCard, productImageView,
          productPriceView, productTitleView);
    }
    // Resolves the stored ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
