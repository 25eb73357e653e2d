/*
 * Binds the mobile-access registration layout. bind takes an inflated root view and checks that
 * seven child views exist by ID. It then builds an instance whose fields give callers typed access
 * to the continue button, the already-have-a-PIN button and the company email field. Instances
 * come only from bind, since the constructor is private. getRoot hands back the same root that was
 * passed in, typed as LinearLayoutCompat. A layout missing any checked view fails at bind time
 * with a NullPointerException naming that view's resource, rather than later when a field is used.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMobileAccessRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomMaterialButton continueButton;

  @NonNull
  public final CustomMaterialButton alreadyHavePinButton;

  @NonNull
  public final TextView companyEmailField;

  /**
   * Keeps the root and the three views that callers reach through the public fields.
   */
  private FragmentMobileAccessRegisterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomMaterialButton continueButton, @NonNull CbreToolbar toolbar,
      @NonNull CustomTextView companyEmail, @NonNull CustomTextView detailsDescription,
      @NonNull CustomMaterialButton alreadyHavePinButton, @NonNull TextView companyEmailField,
      @NonNull CustomTextView yourDetails) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.alreadyHavePinButton = alreadyHavePinButton;
    this.companyEmailField = companyEmailField;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileAccessRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // id is overwritten before each lookup so that, on a break, it still holds the ID of the
      // view that was not found. The order of these checks decides which name is reported when
      // several views are missing.
      id = R.id.btnContinue;
      CustomMaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.companyEmail;
      CustomTextView companyEmail = ViewBindings.findChildViewById(rootView, id);
      if (companyEmail == null) {
        break missingId;
      }

      id = R.id.detailsDescription;
      CustomTextView detailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailsDescription == null) {
        break missingId;
      }

      id = R.id.etAlreadyHavePin;
      CustomMaterialButton alreadyHavePinButton = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHavePinButton == null) {
        break missingId;
      }

      id = R.id.etCompanyEmail;
      TextView companyEmailField = ViewBindings.findChildViewById(rootView, id);
      if (companyEmailField == null) {
        break missingId;
      }

      id = R.id.yourDetails;
      CustomTextView yourDetails = ViewBindings.findChildViewById(rootView, id);
      if (yourDetails == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayoutCompat throws
      // ClassCastException here even when every child was found.
      return new FragmentMobileAccessRegisterBinding((LinearLayoutCompat) rootView, continueButton, toolbar,
          companyEmail, detailsDescription, alreadyHavePinButton, companyEmailField, yourDetails);
    }
    // Reached only through a break. For example, if etCompanyEmail is absent, id holds
    // R.id.etCompanyEmail and the message ends with that view's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
