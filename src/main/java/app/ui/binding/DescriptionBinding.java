/*
 * Gives typed access to the description text view inside an already inflated layout whose root is
 * a LinearLayoutCompat. bind looks the child up by id and then either wraps root and child
 * together or throws a NullPointerException naming the missing id. The root cast fails if the view
 * is of another type.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class DescriptionBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final CustomTextView descriptionLabel;

  private DescriptionBinding(
      LinearLayoutCompat rootView,
      CustomTextView descriptionLabel
  ) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return this.rootView;
  }

  public static DescriptionBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.descriptionLabel;
      CustomTextView descriptionLabel = ViewBindings.findChildViewById(view, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      return new DescriptionBinding((LinearLayoutCompat) view, descriptionLabel
      );
    }
    // This is reached only through the break, so id still holds the lookup that failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
