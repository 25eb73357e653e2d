/*
 * Binds a LinearLayout row holding a switch and its text label so callers can reach both as final
 * fields. bind searches for the switch before the label and reports by name whichever is missing
 * first. It builds the binding only when both exist, casting the root to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomSwitchView;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSwitchView customSwitch;

  @NonNull
  public final CustomTextView switchLabel;

  private SwitchRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSwitchView customSwitch, @NonNull CustomTextView switchLabel) {
    this.rootView = rootView;
    this.customSwitch = customSwitch;
    this.switchLabel = switchLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed check breaks to the throw below with id still set to that lookup. If both views
    // are absent, only R.id.customSwitch is reported, because the search stops there.
    missingId: {
      id = R.id.customSwitch;
      CustomSwitchView customSwitch = ViewBindings.findChildViewById(rootView, id);
      if (customSwitch == null) {
        break missingId;
      }

      id = R.id.switchLabel;
      CustomTextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      return new SwitchRowBinding((LinearLayout) rootView, customSwitch, switchLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
