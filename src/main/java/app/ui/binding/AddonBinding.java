/*
 * Gives typed access to a ConstraintLayout root and two of its text views, a cost and a title.
 * bind looks up six child views in a fixed order and returns a binding only when every one is
 * found. Otherwise it throws, naming the first one that is missing. The barrier and the three
 * guidelines must exist but are not kept, so the two text views and the root are all a caller can
 * reach.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView addonCost;

  @NonNull
  public final CustomTextView addonTitle;

  /**
   * Takes every view bind found so the call site mirrors the lookups, but only the root and the
   * two text views are stored in fields.
   */
  private AddonBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView addonCost,
      @NonNull CustomTextView addonTitle, @NonNull Barrier costBarrier,
      @NonNull Guideline costGuideline, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.addonCost = addonCost;
    this.addonTitle = addonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // A null lookup breaks out of this labeled block. A full pass returns from inside it, so the
    // code after the block runs only when a view is missing.
    missingId: {
      id = R.id.addonCost;
      CustomTextView addonCost = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (addonCost == null) {
        break missingId;
      }

      id = R.id.addonTitle;
      CustomTextView addonTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (addonTitle == null) {
        break missingId;
      }

      id = R.id.costBarrier;
      Barrier costBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (costBarrier == null) {
        break missingId;
      }

      id = R.id.costGuideline;
      Guideline costGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (costGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new AddonBinding((ConstraintLayout) rootView, addonCost, addonTitle, costBarrier,
          costGuideline, endGuideline, startGuideline);
    }
    // getResourceName turns the numeric id into a package:type/entry name. For example, a layout
    // without addonTitle gives a message ending in id/addonTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
