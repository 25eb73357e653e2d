/*
 * Binds a layout whose root is itself the image view, so the binding's root and its image field
 * are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.castellana200.castellana200.R;

import java.util.Objects;

public final class EventImageResponseBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView image;

  private EventImageResponseBinding(ImageView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  public static EventImageResponseBinding bind(View rootView) {
    // A null root fails here with an exception whose message is rootView, before the cast is
    // reached.
    Objects.requireNonNull(rootView, "rootView");
    ImageView image = (ImageView) rootView;

    return new EventImageResponseBinding((ImageView) rootView, image);
  }


  public static EventImageResponseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached lets parent supply layout parameters. The view is added only when
    // attachToParent is true, and that case needs a non-null parent.
    View rootView = inflater.inflate(R.layout.view_event_image_custom_field_response, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
