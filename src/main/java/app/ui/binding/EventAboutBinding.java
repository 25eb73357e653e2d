/*
 * Wraps an inflated about-section layout whose root is a ConstraintLayout and exposes its
 * description text view. bind checks five child IDs in a fixed order and fails with the name of
 * the first one it cannot find. Only after all five are found is the root cast and the binding
 * built, and getRoot hands back that same root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class EventAboutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  private final ConstraintLayout rootView;

  public final CustomTextView eventDescription;

  /**
   * Only eventDescription is kept. The view with ID aboutTv is not the one exposed.
   */
  private EventAboutBinding(ConstraintLayout rootView, CustomTextView aboutTv, View divider, Guideline endGuideline,
      CustomTextView eventDescription, Guideline startGuideline) {
    this.rootView = rootView;
    this.eventDescription = eventDescription;
  }

  public static EventAboutBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the view that
    // was missing. For example, if divider is absent the block stops at the second step and the
    // aboutTv already found is discarded.
    missingId: {
      id = R.id.aboutTv;
      CustomTextView aboutTv = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.eventDescription;
      CustomTextView eventDescription = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      return new EventAboutBinding((ConstraintLayout) rootView, aboutTv, divider, endGuideline, eventDescription, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
