/*
 * Wraps a layout that has no child views to look up. bind only rejects a null root and stores the
 * view as given, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/** Binding for divider_adapter_item, a plain divider. */
public final class DividerRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerRowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DividerRowBinding(rootView);
  }
}
