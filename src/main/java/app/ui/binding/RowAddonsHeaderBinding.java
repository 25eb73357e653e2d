/*
 * Wraps a LinearLayout root and its one required headerTitle text view. bind resolves the child
 * first and then casts the root, so a missing child is reported by name before the root's type is
 * checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for row_addons_header. */
public final class RowAddonsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView headerTitle;

  private RowAddonsHeaderBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddonsHeaderBinding bind(@NonNull View rootView) {
    // id is set before the lookup so that the throw after the block can name the view that came
    // back null, in the package:type/entry form that getResourceName returns.
    int id;
    missingId: {
      id = R.id.headerTitle;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new RowAddonsHeaderBinding((LinearLayout) rootView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
