/*
 * Binds a CardView-rooted opening-hours card: bind locates a constraint container, two guidelines,
 * an adjustable image header and a text label beneath the given root, then keeps the root, the
 * header and the label. Callers reach the header and label through the public final fields and the
 * card itself through getRoot. An absent child stops binding with a NullPointerException naming
 * that child.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OpeningHoursBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AdjustableImageHeaderView imageHeaderView;

  @NonNull
  public final CustomTextView openingHoursLabel;

  private OpeningHoursBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintContainer, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull AdjustableImageHeaderView imageHeaderView,
      @NonNull CustomTextView openingHoursLabel) {
    this.rootView = rootView;
    this.imageHeaderView = imageHeaderView;
    this.openingHoursLabel = openingHoursLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several children are missing the error names the
      // earliest: constraintContainer first, then guidelineEnd, guidelineStart, imageHeaderView
      // and openingHoursLabel.
      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderView == null) {
        break missingId;
      }

      id = R.id.openingHoursLabel;
      CustomTextView openingHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the view passed to bind to
      // be a CardView, otherwise ClassCastException is thrown instead of the missing-view error.
      return new OpeningHoursBinding((CardView) rootView, constraintContainer, guidelineEnd,
          guidelineStart, imageHeaderView, openingHoursLabel);
    }
    // Example: if only guidelineStart is absent, id equals R.id.guidelineStart here and the
    // message ends with its full resource name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
