/*
 * Binds a PIN-entry layout rooted in a CustomRelativeLayout to typed fields for two buttons, two
 * cards, a PIN input, text views and an inner layout. bind checks fourteen descendants in a fixed
 * order within a labeled block. The first absent one ends the walk with a NullPointerException
 * naming its id. When all are found, the private constructor receives them and stores ten plus the
 * root. Several fields are named differently from the ids they come from, so the constructor's
 * assignments are the reference for which view each field holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMobileAccessPinEntryBinding implements ViewBinding {
  private final CustomRelativeLayout rootView;

  public final CustomMaterialButton cancelButton;

  public final CustomMaterialButton continueButton;

  /**
   * Filled from the card with id cvDeviceRegistrationNote.
   */
  public final CardView deviceNoteCard;

  /**
   * Filled from the card with id cvInvalidPIN.
   */
  public final CardView invalidPinCard;

  public final CustomEditText pinEntry;

  /**
   * Holds the view with id pinVerificationDescription, not the view with id pinText; the pinText
   * view is looked up but not kept.
   */
  public final CustomTextView pinText;

  /**
   * Filled from the descendant with id relativeLayout, distinct from the root.
   */
  public final RelativeLayout contentLayout;

  public final CustomTextView warningHeader;

  public final CustomTextView warningText;

  /**
   * Filled from the view with id txtErrorNotification.
   */
  public final CustomTextView errorText;

  /**
   * The toolbar, pinEntryLayout, pinText and pinVerification arguments are not stored; the others
   * map to fields under new names.
   */
  private FragmentMobileAccessPinEntryBinding(CustomRelativeLayout rootView, CustomMaterialButton btnCancel,
      CustomMaterialButton btnContinue, CbreToolbar toolbar,
      CardView cvDeviceRegistrationNote, CardView cvInvalidPIN, CustomEditText etPinEntry,
      TextInputLayout pinEntryLayout, CustomTextView pinText, CustomTextView pinVerification,
      CustomTextView pinVerificationDescription, RelativeLayout relativeLayout,
      CustomTextView tvWarningHeader, CustomTextView tvWarningText, CustomTextView txtErrorNotification) {
    this.rootView = rootView;
    this.cancelButton = btnCancel;
    this.continueButton = btnContinue;
    this.deviceNoteCard = cvDeviceRegistrationNote;
    this.invalidPinCard = cvInvalidPIN;
    this.pinEntry = etPinEntry;
    // This is where the field named pinText gets the description view, so code that reads
    // binding.pinText acts on pinVerificationDescription.
    this.pinText = pinVerificationDescription;
    this.contentLayout = relativeLayout;
    this.warningHeader = tvWarningHeader;
    this.warningText = tvWarningText;
    this.errorText = txtErrorNotification;
  }

  /**
   * Performs fourteen lookups in a fixed order. id is reassigned before each one, so a break out
   * of the labeled block leaves it naming the first view that returned null, and any lookups after
   * it never run.
   */
  public static FragmentMobileAccessPinEntryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      CustomMaterialButton btnCancel = (CustomMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      CustomMaterialButton btnContinue = (CustomMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cvDeviceRegistrationNote;
      CardView cvDeviceRegistrationNote = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvDeviceRegistrationNote == null) {
        break missingId;
      }

      id = R.id.cvInvalidPIN;
      CardView cvInvalidPIN = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvInvalidPIN == null) {
        break missingId;
      }

      id = R.id.etPinEntry;
      CustomEditText etPinEntry = (CustomEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPinEntry == null) {
        break missingId;
      }

      id = R.id.pinEntryLayout;
      TextInputLayout pinEntryLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (pinEntryLayout == null) {
        break missingId;
      }

      // Only checked for presence: a layout without it fails to bind, though the field of the same
      // name is filled from another view.
      id = R.id.pinText;
      CustomTextView pinText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (pinText == null) {
        break missingId;
      }

      id = R.id.pinVerification;
      CustomTextView pinVerification = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (pinVerification == null) {
        break missingId;
      }

      id = R.id.pinVerificationDescription;
      CustomTextView pinVerificationDescription = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (pinVerificationDescription == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tvWarningHeader;
      CustomTextView tvWarningHeader = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWarningHeader == null) {
        break missingId;
      }

      id = R.id.tvWarningText;
      CustomTextView tvWarningText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWarningText == null) {
        break missingId;
      }

      id = R.id.txtErrorNotification;
      CustomTextView txtErrorNotification = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtErrorNotification == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CustomRelativeLayout.
      return new FragmentMobileAccessPinEntryBinding((CustomRelativeLayout) rootView, btnCancel, btnContinue, toolbar, cvDeviceRegistrationNote, cvInvalidPIN, etPinEntry, pinEntryLayout, pinText, pinVerification, pinVerificationDescription, relativeLayout, tvWarningHeader, tvWarningText, txtErrorNotification);
    }
    // getResourceName gives the full package:type/entry form of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
