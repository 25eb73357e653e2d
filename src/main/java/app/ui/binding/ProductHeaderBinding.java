/*
 * Wraps an inflated row by finding its CustomTextView under R.id.titleView and keeping it with the
 * LinearLayout root. bind is the only way to create one, so titleView is never null on a built
 * object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for row_product_header. */
public final class ProductHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView titleView;

  private ProductHeaderBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      // Each call to bind searches again; nothing is cached between calls.
      CustomTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only once the title view is found, so a missing title gives
      // NullPointerException even if the root type is wrong.
      return new ProductHeaderBinding((LinearLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
