/*
 * Collects the five child views of a LinearLayout-rooted layout into public final fields for
 * callers to use directly: two CustomMaterialButtons, a CardView, a CustomTextView and a
 * ProgressBar. bind searches for each by ID in field order and stops at the first one absent. Only
 * when all five exist does it pass them, with the cast root, to the private constructor. A missing
 * view surfaces as a NullPointerException naming its resource, and a root of another type as a
 * ClassCastException.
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

/** Binding for dialog_kastle_reset_pin_confirmation. */
public final class DialogKastleResetPinConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton cancelButton;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final CustomTextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomMaterialButton resetPinButton;

  /**
   * cancelButton and resetPinButton have the same type, so swapping them in the call inside bind
   * would still compile but would bind each field to the other view.
   */
  private DialogKastleResetPinConfirmationBinding(@NonNull LinearLayout rootView, @NonNull CustomMaterialButton cancelButton, @NonNull CardView errorCard, @NonNull CustomTextView errorText, @NonNull ProgressBar progressBar, @NonNull CustomMaterialButton resetPinButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorCard = errorCard;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.resetPinButton = resetPinButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKastleResetPinConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each failed lookup breaks out with id still naming the missing view,
    // which skips the return.
    missingId: {
      id = R.id.cancelButton;
      CustomMaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.errorCard;
      CardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.errorText;
      CustomTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetPinButton;
      CustomMaterialButton resetPinButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPinButton == null) {
        break missingId;
      }

      return new DialogKastleResetPinConfirmationBinding((LinearLayout) rootView, cancelButton, errorCard, errorText, progressBar, resetPinButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
