/*
 * Wraps a confirmation layout's root and gives typed access to its done button and title. bind
 * looks up the button first and then the title under the given root. It builds the holder only if
 * both are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for fragment_payment_confimation. */
public final class FragmentPaymentConfimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton doneButton;

  @NonNull
  public final CustomTextView title;

  private FragmentPaymentConfimationBinding(@NonNull LinearLayout rootView, @NonNull CustomMaterialButton doneButton, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentConfimationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.doneButton;
      CustomMaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        // Breaking here skips the title lookup, so when both children are missing the message
        // names doneButton.
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a LinearLayout
      // then throws ClassCastException.
      return new FragmentPaymentConfimationBinding((LinearLayout) rootView, doneButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
