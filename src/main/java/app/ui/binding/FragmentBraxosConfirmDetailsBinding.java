/*
 * Binds the LinearLayout root of a details-confirmation screen to its confirm button, its four
 * single-line form fields (first name, last name, email, phone) and a link text. bind checks eight
 * children, including the toolbar and the link's container. It returns a binding only if all eight
 * exist; otherwise it throws with the resource name of the first absent one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;

public final class FragmentBraxosConfirmDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are final and set once in the constructor, so a binding always refers to the
   * views found when bind ran and never to a later inflation.
   */
  @NonNull
  public final CustomMaterialButton confirmButton;

  @NonNull
  public final SingleLineTextFormFieldView emailField;

  @NonNull
  public final SingleLineTextFormFieldView firstNameField;

  @NonNull
  public final SingleLineTextFormFieldView lastNameField;

  @NonNull
  public final CustomTextView linkText;

  @NonNull
  public final SingleLineTextFormFieldView phoneField;

  /**
   * cbreToolbarView and linkContainer must exist for bind to succeed, but only the other six views
   * and the root are stored.
   */
  private FragmentBraxosConfirmDetailsBinding(@NonNull LinearLayout rootView, @NonNull CbreToolbar cbreToolbarView,
      @NonNull CustomMaterialButton confirmButton,
      @NonNull SingleLineTextFormFieldView emailField,
      @NonNull SingleLineTextFormFieldView firstNameField,
      @NonNull SingleLineTextFormFieldView lastNameField, @NonNull CustomTextView linkText,
      @NonNull CustomLinearLayout linkContainer,
      @NonNull SingleLineTextFormFieldView phoneField) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.emailField = emailField;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.linkText = linkText;
    this.phoneField = phoneField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBraxosConfirmDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Eight lookups run in the order toolbar, confirm, email, first name, last name, link, link
    // container, phone. Any null breaks here to the throw.
    missingId: {
      // The toolbar is checked first. A layout without R.id.cbre_toolbar_view fails immediately,
      // before any form field is examined.
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.confirm;
      CustomMaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The form fields are looked up as SingleLineTextFormFieldView. A view with the ID email but
      // of another type fails with ClassCastException at this assignment.
      id = R.id.email;
      SingleLineTextFormFieldView emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.first_name;
      SingleLineTextFormFieldView firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.last_name;
      SingleLineTextFormFieldView lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      // The field name differs from the XML IDs: the text is R.id.link, and its parent, checked
      // next, is R.id.link_container.
      id = R.id.link;
      CustomTextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.link_container;
      CustomLinearLayout linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      SingleLineTextFormFieldView phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all eight lookups, so a root of another type is
      // reported by ClassCastException, not by the message below.
      return new FragmentBraxosConfirmDetailsBinding((LinearLayout) rootView, cbreToolbarView, confirmButton,
          emailField, firstNameField, lastNameField, linkText, linkContainer, phoneField);
    }
    // With everything present except the phone field, id is R.id.phone here, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
