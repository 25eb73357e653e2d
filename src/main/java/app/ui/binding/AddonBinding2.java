/*
 * Binds an already inflated add-on row: bind looks up three text views and two guidelines under
 * the given root in a fixed order, then builds a binding or throws. Only the text views become
 * public fields; the guidelines must exist but are not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class AddonBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomTextView addonCostText;

  public final CustomTextView addonOptionText;

  public final CustomTextView addonTitleText;

  /**
   * The guidelines are passed in only because bind requires them; no field holds them.
   */
  private AddonBinding2(ConstraintLayout rootView, CustomTextView addonCostText,
      CustomTextView addonOptionText, CustomTextView addonTitleText, Guideline endGuideline,
      Guideline startGuideline) {
    this.rootView = rootView;
    this.addonCostText = addonCostText;
    this.addonOptionText = addonOptionText;
    this.addonTitleText = addonTitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddonBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id, so the throw
    // below can name it; only a complete set of lookups reaches the return.
    missingId: {
      id = R.id.addonCost;
      CustomTextView addonCostText = ViewBindings.findChildViewById(rootView, id);
      if (addonCostText == null) {
        break missingId;
      }

      id = R.id.addonOption;
      CustomTextView addonOptionText = ViewBindings.findChildViewById(rootView, id);
      if (addonOptionText == null) {
        break missingId;
      }

      id = R.id.addonTitle;
      CustomTextView addonTitleText = ViewBindings.findChildViewById(rootView, id);
      if (addonTitleText == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException even when every
      // child was found.
      return new AddonBinding2((ConstraintLayout) rootView, addonCostText, addonOptionText,
          addonTitleText, endGuideline, startGuideline);
    }
    // For example, if addonOption is missing, addonTitle is never tried and the message names
    // addonOption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
