/*
 * Binds a LinearLayout row holding two required buttons, a progress image button and a material
 * button, which are looked up in order and exposed as public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.ProgressBarImageButton;

public final class RowMobileAccessEmptyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBarImageButton emptyAction;

  @NonNull
  public final CustomMaterialButton emptyContactSupport;

  private RowMobileAccessEmptyListBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBarImageButton emptyAction,
      @NonNull CustomMaterialButton emptyContactSupport) {
    this.rootView = rootView;
    this.emptyAction = emptyAction;
    this.emptyContactSupport = emptyContactSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; if the action button is missing, the support button is never
   * looked up.
   */
  @NonNull
  public static RowMobileAccessEmptyListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // Field names drop the ID prefix: mobile_access_empty_action becomes emptyAction and
      // mobile_access_empty_contact_support becomes emptyContactSupport.
      id = R.id.mobile_access_empty_action;
      ProgressBarImageButton emptyAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      id = R.id.mobile_access_empty_contact_support;
      CustomMaterialButton emptyContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (emptyContactSupport == null) {
        break missingId;
      }

      return new RowMobileAccessEmptyListBinding((LinearLayout) rootView, emptyAction,
          emptyContactSupport);
    }
    // Yields the full resource name, so the message shows the ID as it is written in the layout
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
