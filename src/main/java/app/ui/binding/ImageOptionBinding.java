/*
 * Binds a FrameLayout holding an image view and a remove button. inflate builds the layout from
 * view_image_option, optionally adds it to a parent, and passes the inflated view to bind. bind
 * checks both children and throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;

public final class ImageOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnRemove;

  @NonNull
  public final ImageView imageView;

  private ImageOptionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnRemove,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout parameters shape the new
    // root without adding it; the next step decides whether it is added.
    View root = inflater.inflate(R.layout.view_image_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, not parent, so getRoot returns the option's own FrameLayout whether
    // or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ImageOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // The remove button is checked before the image, so a layout lacking both reports the
      // button's ID.
      id = R.id.btnRemove;
      AppCompatImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; another root type throws ClassCastException.
      return new ImageOptionBinding((FrameLayout) rootView, btnRemove, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
