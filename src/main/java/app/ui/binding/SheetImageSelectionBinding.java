/*
 * Binds a sheet whose LinearLayout root holds two text views used as camera and gallery choices;
 * both are required and exposed as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class SheetImageSelectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomTextView cameraButton;

  public final CustomTextView galleryButton;

  private SheetImageSelectionBinding(
      LinearLayout rootView,
      CustomTextView cameraButton,
      CustomTextView galleryButton
  ) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Unlike the other bindings, this one carries no null annotations. view must be a LinearLayout,
   * and btnCamera is checked before btnGallery.
   */
  public static SheetImageSelectionBinding bind(View view) {

    int id;
    missingId: {
      // The IDs btnCamera and btnGallery map to the fields cameraButton and galleryButton.
      id = R.id.btnCamera;
      CustomTextView cameraButton = ViewBindings.findChildViewById(view, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      CustomTextView galleryButton = ViewBindings.findChildViewById(view, id);
      if (galleryButton == null) {
        break missingId;
      }

      return new SheetImageSelectionBinding((LinearLayout) view, cameraButton, galleryButton
      );
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
