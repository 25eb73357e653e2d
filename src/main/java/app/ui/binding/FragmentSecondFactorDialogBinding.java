/*
 * Binds the second-factor dialog layout, which offers three buttons: cancel, fingerprint and
 * passcode. bind finds all three under a LinearLayout root, in that order, and returns an instance
 * exposing each as a public field. If any button is absent, it throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class FragmentSecondFactorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton cancelBtn;

  @NonNull
  public final CustomMaterialButton fingerprintBtn;

  @NonNull
  public final CustomMaterialButton passcodeBtn;

  private FragmentSecondFactorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton cancelBtn, @NonNull CustomMaterialButton fingerprintBtn,
      @NonNull CustomMaterialButton passcodeBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.fingerprintBtn = fingerprintBtn;
    this.passcodeBtn = passcodeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondFactorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three buttons share one type, so only their IDs keep them apart. id is reassigned
      // before each lookup for the error path below.
      id = R.id.cancelBtn;
      CustomMaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fingerprintBtn;
      CustomMaterialButton fingerprintBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintBtn == null) {
        break missingId;
      }

      id = R.id.passcodeBtn;
      CustomMaterialButton passcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (passcodeBtn == null) {
        break missingId;
      }

      // Arguments go in cancel, fingerprint, passcode order to match the constructor. Swapping two
      // would still compile, since all three are CustomMaterialButton.
      return new FragmentSecondFactorDialogBinding((LinearLayout) rootView, cancelBtn, fingerprintBtn,
          passcodeBtn);
    }
    // If the fingerprint button is missing, the cancel check has already passed, so this reports
    // R.id.fingerprintBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
