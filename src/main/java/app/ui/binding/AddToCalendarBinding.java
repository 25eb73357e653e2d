/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and exposes its one required
 * button as a typed field, which is resolved by resource id once at bind time.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class AddToCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomMaterialButton addToCalendarButton;

  private AddToCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomMaterialButton addToCalendarButton) {
    this.rootView = rootView;
    this.addToCalendarButton = addToCalendarButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToCalendarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path, with id still holding
    // the identifier that was not found.
    missingId: {
      id = R.id.addToCalendarBtn;
      CustomMaterialButton addToCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCalendarButton == null) {
        break missingId;
      }

      // The root must actually be a ConstraintLayout; any other view type fails this cast.
      return new AddToCalendarBinding((ConstraintLayout) rootView, addToCalendarButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
