/*
 * Binds a LinearLayout row holding a label and a radio button, exposing both as final fields. bind
 * looks up the label first and the radio button second, and throws with the name of the first one
 * it cannot find. Otherwise it wraps the root as a LinearLayout, which must be its real type or
 * the cast fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRadioButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class RadioOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView labelView;

  @NonNull
  public final CustomRadioButton radioButton;

  private RadioOptionBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView labelView,
      @NonNull CustomRadioButton radioButton) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break here leaves id at the failed lookup, so a row missing only its radio button is
    // reported as R.id.radioButton.
    missingId: {
      id = R.id.labelView;
      CustomTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.radioButton;
      CustomRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new RadioOptionBinding((LinearLayout) rootView, labelView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
