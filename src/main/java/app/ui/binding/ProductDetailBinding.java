/*
 * Binds a product detail layout whose root is a ConstraintLayout and exposes its attributes,
 * description, image, price and title views. bind looks up each child by ID in a fixed order. If
 * any ID is not found it throws, naming that ID, before a binding exists. Otherwise the fields are
 * set once and never change, and getRoot returns the root passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ProductDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomTextView productAttributesView;

  public final CustomTextView descriptionView;

  public final ImageView productImageView;

  public final CustomTextView priceView;

  public final CustomTextView titleView;

  /**
   * The parameters keep the layout ID names, while three fields drop the product prefix. So
   * descriptionView holds the view with ID productDescriptionView, priceView holds
   * productPriceView and titleView holds productTitleView.
   */
  private ProductDetailBinding(ConstraintLayout rootView, CustomTextView productAttributesView,
      CustomTextView productDescriptionView, ImageView productImageView,
      CustomTextView productPriceView, CustomTextView productTitleView) {
    this.rootView = rootView;
    this.productAttributesView = productAttributesView;
    this.descriptionView = productDescriptionView;
    this.productImageView = productImageView;
    this.priceView = productPriceView;
    this.titleView = productTitleView;
  }

  public static ProductDetailBinding bind(View rootView) {
    int id;
    // id is updated before every lookup, so when a step breaks out, the message below names
    // exactly that view. For instance, a missing productImageView stops the third step, and the
    // price and title lookups never run.
    missingId: {
      id = R.id.productAttributesView;
      CustomTextView productAttributesView = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (productAttributesView == null) {
        break missingId;
      }

      id = R.id.productDescriptionView;
      CustomTextView productDescriptionView = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (productDescriptionView == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.productPriceView;
      CustomTextView productPriceView = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (productPriceView == null) {
        break missingId;
      }

      id = R.id.productTitleView;
      CustomTextView productTitleView = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (productTitleView == null) {
        break missingId;
      }

      return new ProductDetailBinding((ConstraintLayout) rootView, productAttributesView, productDescriptionView, productImageView, productPriceView, productTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
