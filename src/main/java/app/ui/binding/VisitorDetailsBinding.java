/*
 * Binds a visitor-details layout under a LinearLayout root, exposing a header, an arrow image, a
 * details container and name, email, phone, company and label text fields. Callers either inflate
 * the submitted-details layout through inflate or hand bind an existing root. bind looks up nine
 * children in a fixed order, stops at the first one absent and throws with its resource name;
 * otherwise it builds the binding. ellipsesView is one of the nine required children but is not
 * kept as a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class VisitorDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final CustomTextView companyField;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final CustomTextView emailField;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CustomTextView nameField;

  @NonNull
  public final CustomTextView phoneField;

  @NonNull
  public final CustomTextView visitorLabel;

  /**
   * ellipsesView arrives with the other children but is dropped, leaving eight public child
   * fields.
   */
  private VisitorDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImage, @NonNull CustomTextView companyField,
      @NonNull LinearLayout detailsContainer, @NonNull ImageView ellipsesView,
      @NonNull CustomTextView emailField, @NonNull LinearLayout header,
      @NonNull CustomTextView nameField, @NonNull CustomTextView phoneField,
      @NonNull CustomTextView visitorLabel) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.companyField = companyField;
    this.detailsContainer = detailsContainer;
    this.emailField = emailField;
    this.header = header;
    this.nameField = nameField;
    this.phoneField = phoneField;
    this.visitorLabel = visitorLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the order the ids are listed. For a root lacking both header and phoneField,
    // the exception names R.id.header, the earlier of the two, and later views are never searched.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.companyField;
      CustomTextView companyField = ViewBindings.findChildViewById(rootView, id);
      if (companyField == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.ellipsesView;
      ImageView ellipsesView = ViewBindings.findChildViewById(rootView, id);
      if (ellipsesView == null) {
        break missingId;
      }

      id = R.id.emailField;
      CustomTextView emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nameField;
      CustomTextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.phoneField;
      CustomTextView phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.visitorLabel;
      CustomTextView visitorLabel = ViewBindings.findChildViewById(rootView, id);
      if (visitorLabel == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; the header and detailsContainer
      // fields are separate LinearLayouts found beneath it.
      return new VisitorDetailsBinding((LinearLayout) rootView, arrowImage, companyField,
          detailsContainer, ellipsesView, emailField, header, nameField, phoneField,
          visitorLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VisitorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's own root for bind, while parent
    // still supplies layout parameters. Letting the inflater attach would return parent itself.
    View root = inflater.inflate(R.layout.view_submitted_visitor_details, parent, false);
    // With attachToParent true, a non-null parent is required, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
