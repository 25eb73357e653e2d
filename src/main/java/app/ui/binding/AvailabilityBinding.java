/*
 * Binds the availability and day-of-week labels of a layout rooted at a LinearLayoutCompat. bind
 * finds the two children in order and throws NullPointerException naming the first id it cannot
 * find. Only after both are found does it cast the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class AvailabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomTextView availabilityText;

  @NonNull
  public final CustomTextView dayOfWeekText;

  private AvailabilityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomTextView availabilityText, @NonNull CustomTextView dayOfWeekText,
      @NonNull LinearLayoutCompat root) {
    this.rootView = rootView;
    this.availabilityText = availabilityText;
    this.dayOfWeekText = dayOfWeekText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the failing lookup, so the message names that exact view.
    missingId: {
      id = R.id.availabilityText;
      CustomTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.dayOfWeekText;
      CustomTextView dayOfWeekText = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekText == null) {
        break missingId;
      }

      // The cast comes after both lookups. A missing child is reported before a root of the wrong
      // type would raise ClassCastException.
      LinearLayoutCompat root = (LinearLayoutCompat) rootView;

      return new AvailabilityBinding(root, availabilityText, dayOfWeekText, root);
    }
    // Reached only through a break, so id here is never the id of a view that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
