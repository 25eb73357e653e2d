/*
 * Wraps a heading whose root is itself a CustomTextView. There are no child lookups, and getRoot
 * returns that text view directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for row_mobile_access_entry_list_heading, a heading text with no children. */
public final class RowMobileAccessEntryListHeadingBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  private RowMobileAccessEntryListHeadingBinding(@NonNull CustomTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMobileAccessEntryListHeadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a CustomTextView throws ClassCastException here. A null root is stopped
    // by the check above before it reaches the cast.
    return new RowMobileAccessEntryListHeadingBinding((CustomTextView) rootView);
  }
}
