/*
 * Wraps a root that is itself a CustomMaterialButton. bind checks only for null and casts, and
 * there are no child IDs to resolve.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalteza.fusionapplication.customview.CustomMaterialButton;

/** Binding for row_mobile_access_text, a single text button. */
public final class RowMobileAccessTextBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialButton rootView;

  private RowMobileAccessTextBinding(@NonNull CustomMaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomMaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMobileAccessTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast is the only type check, so passing any other view type throws ClassCastException.
    return new RowMobileAccessTextBinding((CustomMaterialButton) rootView);
  }
}
