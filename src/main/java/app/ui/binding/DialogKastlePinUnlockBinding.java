/*
 * Holds the RelativeLayout root of a PIN unlock dialog and the views a caller needs to drive it:
 * the forgot-PIN and unlock buttons, the close image, the PIN input, the error container with its
 * label, and the description. bind looks up nine children in a fixed order. It builds the binding
 * only when every lookup succeeds; otherwise it throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("all")
public final class DialogKastlePinUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CustomMaterialButton forgotPinBtn;

  @NonNull
  public final CustomMaterialButton unlockBtn;

  @NonNull
  public final LinearLayout errorMessage;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextInputEditText pinEditText;

  @NonNull
  public final CustomTextView errorMessageLabel;

  @NonNull
  public final CustomTextView unlockDescription;

  /**
   * passwordLayout and unlockTitle are required by bind but not stored, so a caller cannot reach
   * the input layout or the title through this object.
   */
  private DialogKastlePinUnlockBinding(@NonNull RelativeLayout root,
      @NonNull CustomMaterialButton forgotPinBtn, @NonNull CustomMaterialButton unlockBtn,
      @NonNull LinearLayout errorMessage, @NonNull ImageView imgClose,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText pinEditText,
      @NonNull CustomTextView errorMessageLabel, @NonNull CustomTextView unlockDescription,
      @NonNull CustomTextView unlockTitle) {
    this.root = root;
    this.forgotPinBtn = forgotPinBtn;
    this.unlockBtn = unlockBtn;
    this.errorMessage = errorMessage;
    this.imgClose = imgClose;
    this.pinEditText = pinEditText;
    this.errorMessageLabel = errorMessageLabel;
    this.unlockDescription = unlockDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogKastlePinUnlockBinding bind(@NonNull View rootView) {
    int id;
    // If any of the nine lookups returns null, execution breaks out of this block, skipping the
    // constructor call, and id still names that view.
    missingId: {
      id = R.id.btnForgotPin;
      CustomMaterialButton forgotPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPinBtn == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      CustomMaterialButton unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      // errorMessage is the LinearLayout container, while errorMessageLabel (tvErrorMsg, below) is
      // the text inside it. Both must exist.
      id = R.id.errorMessage;
      LinearLayout errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The input layout is checked before pinEditText. If both are missing, the exception names
      // passwordLayout.
      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      TextInputEditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      // The XML ID tvErrorMsg is exposed under the field name errorMessageLabel, so searching the
      // code for the ID will not find the field.
      id = R.id.tvErrorMsg;
      CustomTextView errorMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLabel == null) {
        break missingId;
      }

      id = R.id.unlockDescription;
      CustomTextView unlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (unlockDescription == null) {
        break missingId;
      }

      id = R.id.unlockTitle;
      CustomTextView unlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last. A root of another type throws ClassCastException only
      // after all nine children are found.
      return new DialogKastlePinUnlockBinding((RelativeLayout) rootView, forgotPinBtn, unlockBtn, errorMessage, imgClose, passwordLayout, pinEditText, errorMessageLabel, unlockDescription, unlockTitle);
    }
    // getResourceName turns the int ID back into its "package:type/entry" name for the message,
    // e.g. an entry of unlockTitle when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
