/*
 * Binds the buttons, the invalid-PIN card, the progress bar and the error text of a PIN reset
 * layout whose root is a LinearLayout. bind looks up the five children in order. If one is absent,
 * it breaks out and throws NullPointerException with that id's resource name. There is no inflate
 * method, so callers bind a view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class PinResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton btnCancel;

  @NonNull
  public final CustomMaterialButton btnResetPin;

  /**
   * A CardView, so the invalid-PIN notice can be shown or hidden as a single view.
   */
  @NonNull
  public final CardView cvInvalidPIN;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView txtErrorNotification;

  private PinResetBinding(@NonNull LinearLayout rootView, @NonNull CustomMaterialButton btnCancel,
      @NonNull CustomMaterialButton btnResetPin, @NonNull CardView cvInvalidPIN,
      @NonNull ProgressBar progressBar, @NonNull CustomTextView txtErrorNotification) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnResetPin = btnResetPin;
    this.cvInvalidPIN = cvInvalidPIN;
    this.progressBar = progressBar;
    this.txtErrorNotification = txtErrorNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinResetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A break therefore carries the failing id, and later lookups are
    // skipped.
    missingId: {
      id = R.id.btnCancel;
      CustomMaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnResetPin;
      CustomMaterialButton btnResetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPin == null) {
        break missingId;
      }

      // The card's id keeps its mixed-case spelling, and the field name follows it exactly.
      id = R.id.cvInvalidPIN;
      CardView cvInvalidPIN = ViewBindings.findChildViewById(rootView, id);
      if (cvInvalidPIN == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtErrorNotification;
      CustomTextView txtErrorNotification = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorNotification == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a LinearLayout
      // therefore throws ClassCastException only when no child is missing.
      return new PinResetBinding((LinearLayout) rootView, btnCancel, btnResetPin, cvInvalidPIN,
          progressBar, txtErrorNotification);
    }
    // getResourceName converts the failing id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
