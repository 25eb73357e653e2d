package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/** Binding for the Ritual indicator of a vendor row; it has no child views. */
public final class RitualIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RitualIndicatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RitualIndicatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RitualIndicatorBinding(rootView);
  }
}
