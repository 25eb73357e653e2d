/*
 * Binds a settings item whose LinearLayoutCompat root holds one required contact button, itself a
 * LinearLayoutCompat, found by R.id.contactBtn.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

public final class ItemSettingButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat contactButton;

  private ItemSettingButtonsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat contactButton) {
    this.rootView = rootView;
    this.contactButton = contactButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingButtonsBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block; a missing contact button throws at once,
    // naming R.id.contactBtn by its resource name.
    LinearLayoutCompat contactButton = ViewBindings.findChildViewById(rootView, R.id.contactBtn);
    if (contactButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.contactBtn);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayoutCompat.
    return new ItemSettingButtonsBinding((LinearLayoutCompat) rootView, contactButton);
  }
}
