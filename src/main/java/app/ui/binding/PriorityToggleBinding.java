/*
 * Binds a MaterialButtonToggleGroup root holding three priority buttons: low, normal and very low.
 * bind casts the root to the group first, then looks up the buttons in that order and throws
 * naming the first one absent. All three buttons are exposed, and the group serves as the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PriorityToggleBinding implements ViewBinding {
  @NonNull
  private final MaterialButtonToggleGroup rootView;

  @NonNull
  public final CustomMaterialButton buttonLow;

  @NonNull
  public final CustomMaterialButton buttonNormal;

  @NonNull
  public final CustomMaterialButton buttonVeryLow;

  /**
   * bind passes the same group as both rootView and role. role is not stored.
   */
  private PriorityToggleBinding(@NonNull MaterialButtonToggleGroup rootView,
      @NonNull MaterialButtonToggleGroup role, @NonNull CustomMaterialButton buttonLow,
      @NonNull CustomMaterialButton buttonNormal, @NonNull CustomMaterialButton buttonVeryLow) {
    this.rootView = rootView;
    this.buttonLow = buttonLow;
    this.buttonNormal = buttonNormal;
    this.buttonVeryLow = buttonVeryLow;
  }

  @Override
  @NonNull
  public MaterialButtonToggleGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static PriorityToggleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    missingId: {
      // The root is cast before any lookup because findChildViewById searches only below the root.
      // A root of another type throws ClassCastException without a missing-view message.
      MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) rootView;
      id = R.id.buttonLow;
      CustomMaterialButton buttonLow = (CustomMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonLow == null) {
        break missingId;
      }

      id = R.id.buttonNormal;
      CustomMaterialButton buttonNormal = (CustomMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonNormal == null) {
        break missingId;
      }

      id = R.id.buttonVeryLow;
      CustomMaterialButton buttonVeryLow = (CustomMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonVeryLow == null) {
        break missingId;
      }

      // The single group object fills both the root and role parameters.
      return new PriorityToggleBinding(group, group, buttonLow,
          buttonNormal, buttonVeryLow);
    }
    // Names the failed button. For example, a missing buttonVeryLow gives a message ending in
    // id/buttonVeryLow after the first two buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
