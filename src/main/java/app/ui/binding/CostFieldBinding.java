/*
 * Gives typed access to a ConstraintLayout root holding a cost text and a title text. bind
 * requires a barrier, a cost guideline, the two texts and start and end guidelines, checked in
 * that order. It throws naming the first one absent. Only the two texts are stored, so layout
 * helpers that go missing show up as errors at bind time even though nothing reads them
 * afterwards.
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

public final class CostFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView customFieldCost;

  @NonNull
  public final CustomTextView customFieldTitle;

  /**
   * Takes all six found views in bind's lookup order. Only the root, customFieldCost and
   * customFieldTitle are assigned.
   */
  private CostFieldBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier costBarrier,
      @NonNull Guideline costGuideline, @NonNull CustomTextView customFieldCost,
      @NonNull CustomTextView customFieldTitle, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.customFieldCost = customFieldCost;
    this.customFieldTitle = customFieldTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CostFieldBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // A null lookup leaves this labeled block. Success returns from inside, so the statements
    // after it handle only the missing-view case.
    missingId: {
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

      id = R.id.customFieldCost;
      CustomTextView customFieldCost = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (customFieldCost == null) {
        break missingId;
      }

      id = R.id.customFieldTitle;
      CustomTextView customFieldTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (customFieldTitle == null) {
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

      // The cast of the root happens after the six lookups. A root of another type throws
      // ClassCastException even though every child was found.
      return new CostFieldBinding((ConstraintLayout) rootView, costBarrier, costGuideline,
          customFieldCost, customFieldTitle, endGuideline, startGuideline);
    }
    // id still holds the lookup that failed. For example, if costBarrier and costGuideline exist
    // but customFieldCost does not, the message names customFieldCost, and later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
