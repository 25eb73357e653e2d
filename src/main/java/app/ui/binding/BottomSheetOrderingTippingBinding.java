/*
 * Binds the tipping bottom sheet of the ordering flow: a toggle group of buttons and the submit
 * order button, under a LinearLayout root. bind checks for both children, builds the binding
 * through the private constructor when both exist, and otherwise throws with the first missing
 * view's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class BottomSheetOrderingTippingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup buttonGroup;

  @NonNull
  public final CustomMaterialButton submitOrderButton;

  private BottomSheetOrderingTippingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButtonToggleGroup buttonGroup,
      @NonNull CustomMaterialButton submitOrderButton) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.submitOrderButton = submitOrderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOrderingTippingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonGroup;
      MaterialButtonToggleGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      // The layout id is submitOrderBtn while the field is submitOrderButton; only the id matters
      // to the lookup.
      id = R.id.submitOrderBtn;
      CustomMaterialButton submitOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (submitOrderButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, not the
      // missing-view error.
      return new BottomSheetOrderingTippingBinding((LinearLayout) rootView, buttonGroup, submitOrderButton);
    }
    // getResourceName returns the full name in the form package:id/entry, so a missing toggle
    // group gives a message ending in id/buttonGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
