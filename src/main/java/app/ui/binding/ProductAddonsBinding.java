/*
 * Binds a product row laid out in a ConstraintLayout: title, count and cost labels, an add-on
 * list, a warning label, and add and remove controls with their count container. bind checks
 * fourteen child ids in a fixed order and stops at the first one absent, throwing a
 * NullPointerException that names it. The root and ten of the children are kept in the binding.
 * The divider, the count container and both guidelines must exist but are not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

public final class ProductAddonsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout addButton;

  public final CustomTextView countLabel;

  public final InfoLabelView incompleteWarning;

  public final CustomRecyclerView productAddonsList;

  public final CustomTextView productCostLabel;

  public final CustomTextView productCount;

  public final CustomTextView productTitle;

  public final FrameLayout removeButton;

  public final CustomTextView removeProductLabel;

  public final LinearLayout updateCountContainer;

  /**
   * Takes every looked-up child so the signature mirrors the lookups, but bottomDivider,
   * countContainer and both guidelines are dropped after the call. Exposing them requires adding
   * fields and assignments here.
   */
  private ProductAddonsBinding(
      ConstraintLayout rootView,
      FrameLayout addButton,
      View bottomDivider,
      FrameLayout countContainer,
      CustomTextView countLabel,
      Guideline endGuideline,
      InfoLabelView incompleteWarning,
      CustomRecyclerView productAddonsList,
      CustomTextView productCostLabel,
      CustomTextView productCount,
      CustomTextView productTitle,
      FrameLayout removeButton,
      CustomTextView removeProductLabel,
      Guideline startGuideline,
      LinearLayout updateCountContainer
  ) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.countLabel = countLabel;
    this.incompleteWarning = incompleteWarning;
    this.productAddonsList = productAddonsList;
    this.productCostLabel = productCostLabel;
    this.productCount = productCount;
    this.productTitle = productTitle;
    this.removeButton = removeButton;
    this.removeProductLabel = removeProductLabel;
    this.updateCountContainer = updateCountContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ProductAddonsBinding bind(View view) {

    // id is declared outside the labelled block so the code after it can still read which lookup
    // broke out.
    int id;
    missingId: {
      // The layout ids addBtn and removeBtn differ from the field names addButton and
      // removeButton, so searching by field name will not find these ids.
      id = R.id.addBtn;
      FrameLayout addButton = ViewBindings.findChildViewById(view, id);
      if (addButton == null) {
        break missingId;
      }

      // The divider is fetched only to enforce its presence; a layout without it makes bind throw
      // even though the binding never exposes it.
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(view, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.countContainer;
      FrameLayout countContainer = ViewBindings.findChildViewById(view, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.countLabel;
      CustomTextView countLabel = ViewBindings.findChildViewById(view, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(view, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.incompleteWarning;
      InfoLabelView incompleteWarning = ViewBindings.findChildViewById(view, id);
      if (incompleteWarning == null) {
        break missingId;
      }

      id = R.id.productAddonsList;
      CustomRecyclerView productAddonsList = ViewBindings.findChildViewById(view, id);
      if (productAddonsList == null) {
        break missingId;
      }

      id = R.id.productCostLabel;
      CustomTextView productCostLabel = ViewBindings.findChildViewById(view, id);
      if (productCostLabel == null) {
        break missingId;
      }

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

      id = R.id.removeBtn;
      FrameLayout removeButton = ViewBindings.findChildViewById(view, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.removeProductLabel;
      CustomTextView removeProductLabel = ViewBindings.findChildViewById(view, id);
      if (removeProductLabel == null) {
        break missingId;
      }

      // The guidelines are looked up like any other child and, like the divider, only need to be
      // present.
      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(view, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.updateCountContainer;
      LinearLayout updateCountContainer = ViewBindings.findChildViewById(view, id);
      if (updateCountContainer == null) {
        break missingId;
      }

      // The root cast assumes bind was given the ConstraintLayout itself. Passing any other view
      // type throws ClassCastException here, after all fourteen lookups have succeeded.
      return new ProductAddonsBinding(((ConstraintLayout) view), addButton, bottomDivider,
          countContainer, countLabel, endGuideline, incompleteWarning, productAddonsList,
          productCostLabel, productCount, productTitle, removeButton, removeProductLabel,
          startGuideline, updateCountContainer);
    }
    // For example, if removeBtn and startGuideline are both missing, removeBtn is checked first,
    // so the message names only removeBtn's resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
