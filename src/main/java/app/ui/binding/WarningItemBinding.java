/*
 * Wraps a LinearLayout root and one required InfoLabelView. bind resolves R.id.warningView first
 * and then casts the root, so a missing child is reported by name before the root's type is
 * checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.InfoLabelView;

/** Binding for item_warning. */
public final class WarningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoLabelView warningView;

  private WarningItemBinding(@NonNull LinearLayout rootView, @NonNull InfoLabelView warningView) {
    this.rootView = rootView;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.warningView;
      InfoLabelView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      // This runs only with a non-null warningView, which is what backs the @NonNull on the field.
      // A root of another type throws ClassCastException here.
      return new WarningItemBinding((LinearLayout) rootView, warningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
