/*
 * Wraps an inflated view whose root is a LinearLayout and keeps its one required child, the
 * AdjustableImageHeaderView found by R.id.eventDetailsHeader. The constructor is private, so bind
 * is the only way to build one, and both references are set once and never change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;

/** Binding for item_image_header. */
public final class ImageHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdjustableImageHeaderView eventDetailsHeader;

  private ImageHeaderItemBinding(@NonNull LinearLayout rootView, @NonNull AdjustableImageHeaderView eventDetailsHeader) {
    this.rootView = rootView;
    this.eventDetailsHeader = eventDetailsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eventDetailsHeader;
      // The typed local makes a child that has this ID but another view class fail with
      // ClassCastException instead of being bound.
      AdjustableImageHeaderView eventDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsHeader == null) {
        break missingId;
      }

      return new ImageHeaderItemBinding((LinearLayout) rootView, eventDetailsHeader);
    }
    // Reached only when the lookup came back null; the numeric id is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
