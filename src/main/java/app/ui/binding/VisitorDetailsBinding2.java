/*
 * Inflates and binds a visitor-details form made of a header layout, visitor and remove labels, an
 * arrow image, name, company, email and phone form fields, a form container and an
 * add-from-contacts button. inflate builds the view tree from view_visitor_details and hands its
 * root to bind. bind resolves all ten children and builds the binding, throwing a
 * NullPointerException that names the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.formfields.EmailFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.PhoneNumberFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VisitorDetailsBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final SingleLineTextFormFieldView companyField;

  @NonNull
  public final EmailFormFieldView emailField;

  @NonNull
  public final LinearLayout formContainer;

  /**
   * Resolved from R.id.header, not from an id matching the field name, so renaming this field does
   * not change which view is looked up.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final SingleLineTextFormFieldView nameField;

  @NonNull
  public final PhoneNumberFormFieldView phoneField;

  @NonNull
  public final CustomTextView removeLabel;

  @NonNull
  public final CustomTextView visitorLabel;

  private VisitorDetailsBinding2(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton addFromContactsButton, @NonNull ImageView arrowImage,
      @NonNull SingleLineTextFormFieldView companyField, @NonNull EmailFormFieldView emailField,
      @NonNull LinearLayout formContainer, @NonNull LinearLayout headerLayout,
      @NonNull SingleLineTextFormFieldView nameField,
      @NonNull PhoneNumberFormFieldView phoneField, @NonNull CustomTextView removeLabel,
      @NonNull CustomTextView visitorLabel) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.companyField = companyField;
    this.emailField = emailField;
    this.formContainer = formContainer;
    this.headerLayout = headerLayout;
    this.nameField = nameField;
    this.phoneField = phoneField;
    this.removeLabel = removeLabel;
    this.visitorLabel = visitorLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorDetailsBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build layout params but returns the
    // inflated root rather than parent. bind needs that root; with true the call would return
    // parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.view_visitor_details, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so when a child is missing the root has already been added
      // to parent even though the exception propagates.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorDetailsBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // The button is looked up first, so a layout lacking it fails here before any of the form
      // fields are checked.
      id = R.id.addFromContactsBtn;
      CustomMaterialButton addFromContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFromContactsButton == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.companyField;
      SingleLineTextFormFieldView companyField = ViewBindings.findChildViewById(rootView, id);
      if (companyField == null) {
        break missingId;
      }

      id = R.id.emailField;
      EmailFormFieldView emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.nameField;
      SingleLineTextFormFieldView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.phoneField;
      PhoneNumberFormFieldView phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.removeLabel;
      CustomTextView removeLabel = ViewBindings.findChildViewById(rootView, id);
      if (removeLabel == null) {
        break missingId;
      }

      id = R.id.visitorLabel;
      CustomTextView visitorLabel = ViewBindings.findChildViewById(rootView, id);
      if (visitorLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. inflate always supplies the root of
      // view_visitor_details, while direct callers of bind must pass a view of that type or get
      // ClassCastException.
      return new VisitorDetailsBinding2((LinearLayout) rootView, addFromContactsButton, arrowImage,
          companyField, emailField, formContainer, headerLayout, nameField, phoneField,
          removeLabel, visitorLabel);
    }
    // Example: if the layout lacks phoneField, id holds R.id.phoneField once the name field has
    // passed, and the message reports that name; removeLabel and visitorLabel are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
