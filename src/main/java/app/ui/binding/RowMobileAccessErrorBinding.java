/*
 * Binds an error row: under a LinearLayout root it requires a caption text, an image and a title
 * text, found in that order, and exposes all three plus the root. A missing view stops binding and
 * raises an exception carrying its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowMobileAccessErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView mobileAccessErrorCaption;

  @NonNull
  public final ImageView mobileAccessErrorImage;

  @NonNull
  public final CustomTextView mobileAccessErrorTitle;

  private RowMobileAccessErrorBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView mobileAccessErrorCaption, @NonNull ImageView mobileAccessErrorImage,
      @NonNull CustomTextView mobileAccessErrorTitle) {
    this.rootView = rootView;
    this.mobileAccessErrorCaption = mobileAccessErrorCaption;
    this.mobileAccessErrorImage = mobileAccessErrorImage;
    this.mobileAccessErrorTitle = mobileAccessErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; that cast is checked only after all three views have been
   * found.
   */
  @NonNull
  public static RowMobileAccessErrorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.mobile_access_error_caption;
      // Because the casts are explicit, a view of the wrong type with a matching ID throws
      // ClassCastException here instead of being reported as missing.
      CustomTextView mobileAccessErrorCaption = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileAccessErrorCaption == null) {
        break missingId;
      }

      id = R.id.mobile_access_error_image;
      // A plain ImageView, unlike the two text views, which use the custom text class.
      ImageView mobileAccessErrorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mobileAccessErrorImage == null) {
        break missingId;
      }

      // Example: if the caption and image are found but the title is not, id equals
      // R.id.mobile_access_error_title at the break, and that name appears in the message.
      id = R.id.mobile_access_error_title;
      CustomTextView mobileAccessErrorTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileAccessErrorTitle == null) {
        break missingId;
      }

      return new RowMobileAccessErrorBinding((LinearLayout) rootView, mobileAccessErrorCaption,
          mobileAccessErrorImage, mobileAccessErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
